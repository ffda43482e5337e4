/*
 * Draws its children inside a rounded rectangle with an optional drop shadow and stroke, taking
 * over background drawing from View. The constructor reads shadow and stroke attributes, derives
 * per-side insets wide enough for the blurred and offset shadow, and applies them as padding;
 * onSizeChanged turns the padded bounds into contentRect and clipPath. dispatchDraw then paints
 * shadow, background, stroke and children in that order around that path. Software layers and
 * disabled clipping are set here and, through disableClipOnParents, on ancestor ViewGroups.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.xiaomi.minigame.gameplatformlib.R;

public class ShadowRelativeLayout extends RelativeLayout {


    // 阴影配置
    public int shadowColor = 0x00000000;
    public float shadowDx = 0;
    public float shadowDy = 0;
    public float shadowBlur = 0;
    public float cornerRadius = 0;

    //描边
    public int strokeColor = 0xFFFF0000;
    public float strokeWidth = 0;

    // 绘制相关
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Path clipPath = new Path();
    public final RectF contentRect = new RectF();

    // 边距配置
    public float baseInset;      // 基础内边距（保护阴影不被裁剪）
    public float insetLeft;      // 左侧实际内边距
    public float insetRight;     // 右侧实际内边距
    public float insetTop;       // 顶部实际内边距
    public float insetBottom;    // 底部实际内边距

    /**
     * Holds the drawable that dispatchDraw paints inside clipPath; View's own background is kept
     * null.
     */
    public Drawable background;

    public ShadowRelativeLayout(Context context) {
        this(context, null);
    }
    public ShadowRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ShadowRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 读取XML属性
        if (attrs != null) {
            // Runs only with an XML attribute set; a view built from code keeps zero insets and
            // zero stroke width, so only the rounded clip has an effect.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
            shadowColor = ta.getColor(R.styleable.ShadowLayout_shadowColor, shadowColor);
            shadowDx = ta.getDimension(R.styleable.ShadowLayout_shadowDx, shadowDx);
            shadowDy = ta.getDimension(R.styleable.ShadowLayout_shadowDy, shadowDy);
            shadowBlur = ta.getDimension(R.styleable.ShadowLayout_shadowBlur, shadowBlur);
            cornerRadius = ta.getDimension(R.styleable.ShadowLayout_cornerRadius, cornerRadius);

            //描边
            strokeColor = ta.getColor(R.styleable.ShadowLayout_strokeColor, strokeColor);
            strokeWidth = ta.getDimension(R.styleable.ShadowLayout_strokeWidth, strokeWidth);

            ta.recycle();

            // 记录背景
            if (background == null) {
                // Keeps a drawable already stored by the setBackground override; otherwise takes
                // the one View currently holds before it is cleared below.
                background = getBackground();
            }
            // 禁用原始背景绘制
            super.setBackground(null);

            // 初始化阴影参数
            baseInset = shadowBlur;
            // Each side gets the blur width plus any offset pushing the shadow that way: blur 10,
            // dx 4, dy -6 gives left 10, right 14, top 16, bottom 10.
            insetLeft = baseInset - Math.min(shadowDx, 0);
            insetRight = baseInset + Math.max(shadowDx, 0);
            insetTop = baseInset - Math.min(shadowDy, 0);
            insetBottom = baseInset + Math.max(shadowDy, 0);

            // 计算额外内边距：确保阴影完全包含在内边距内
            float extraPadding = Math.max(0, Math.abs(shadowDx) - baseInset);
            // Nonzero only when an offset exceeds the blur, and then added to all four sides: blur
            // 4 and dx 10 give 6, turning left 4 and right 14 into 10 and 20.
            extraPadding = Math.max(extraPadding, Math.max(0, Math.abs(shadowDy) - baseInset));

            // 应用额外内边距
            insetLeft += extraPadding;
            insetTop += extraPadding;
            insetRight += extraPadding;
            insetBottom += extraPadding;

            // 配置描边画笔
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
            strokePaint.setAntiAlias(true);
        }

        // 始终启用软件层以支持阴影绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // 允许子视图越界绘制（阴影需要）
        setClipChildren(false);
        // 设置Padding为计算的边距
        setClipToPadding(false);
        // The int casts truncate, so fractional insets lose under a pixel; with the earlier
        // example the padding is 10, 16, 14, 10.
        setPadding((int) insetLeft, (int) insetTop, (int) insetRight, (int) insetBottom);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (lp != null) {
            lp.setMargins(
                    (int) -insetLeft,
                    (int) -insetTop,
                    (int) -insetRight,
                    (int) -insetBottom
            );
            setLayoutParams(lp);
        }

        // 递归禁用父容器裁剪
        disableClipOnParents(this);

    }

    /**
     * 递归禁用所有父容器的裁剪
     */
    public static void disableClipOnParents(ViewGroup v) {
        // Stops at the first parent that is not a ViewGroup, such as the view root, or at null for
        // a view not yet attached, so calling it before attachment changes nothing.
        if (v.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) v.getParent();
            parent.setClipChildren(false);
            parent.setClipToPadding(false);
            parent.setLayerType(LAYER_TYPE_SOFTWARE, null);
            disableClipOnParents(parent);
        }
    }

    @Override
    public final void dispatchDraw(@NonNull Canvas canvas) {
        // Paired with the restore at the end, so the clip set later for the children does not
        // carry over to drawing after this view.
        canvas.save();

        // 设置裁剪区域（包含描边）
        canvas.clipRect(
                -insetLeft - strokeWidth,
                -insetTop - strokeWidth,
                getWidth() + insetRight + strokeWidth,
                getHeight() + insetBottom + strokeWidth
        );

        //绘制阴影
        // 配置阴影画笔
        shadowPaint.reset();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.TRANSPARENT);
        // The fill is transparent, so only the shadow layer shows, offset by shadowDx and shadowDy
        // and blurred by shadowBlur; with shadowColor left at its fully transparent default
        // nothing visible is drawn.
        shadowPaint.setShadowLayer(shadowBlur, shadowDx, shadowDy, shadowColor);
        shadowPaint.setAntiAlias(true);

        // 绘制阴影
        canvas.drawPath(clipPath, shadowPaint);

        //绘制背景
        if (background != null) {
            canvas.save();
            // Clipping to clipPath gives the background the rounded corners; its bounds are
            // contentRect truncated to ints.
            canvas.clipPath(clipPath);
            background.setBounds(
                    (int) contentRect.left,
                    (int) contentRect.top,
                    (int) contentRect.right,
                    (int) contentRect.bottom
            );
            background.draw(canvas);
            canvas.restore();
        }

        // 绘制描边
        if (strokeWidth > 0) {
            // The stroke is centred on the path, so half its width falls outside contentRect; the
            // clipRect above extends each side by the full stroke width so that half is kept.
            canvas.drawPath(clipPath, strokePaint);
        }

        //绘制子视图 ---
        canvas.clipPath(clipPath);
        // Children are drawn last and clipped to the rounded shape, so anything reaching into the
        // padding or past a corner is cut off.
        super.dispatchDraw(canvas);

        canvas.restore();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 考虑描边宽度，收缩内容区域
        float strokeHalf = strokeWidth / 2f;

        // Padding 10, 16, 14, 10, stroke width 2 and a 200 by 100 view give contentRect left 11,
        // top 17, right 185, bottom 89. clipPath is rebuilt only here, so later changes to padding
        // or cornerRadius take effect on the next size change.
        contentRect.set(
                getPaddingLeft() + strokeHalf,
                getPaddingTop() + strokeHalf,
                w - getPaddingRight() - strokeHalf,
                h - getPaddingBottom() - strokeHalf
        );

        clipPath.reset();
        clipPath.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CW);

    }

    @Override
    public void setBackground(Drawable bg) {
        // A background set later, from code or XML, is kept for dispatchDraw to paint inside the
        // rounded clip, while View itself draws none.
        super.setBackground(null);
        this.background = bg;
        invalidate();
    }
}
