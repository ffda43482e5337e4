package miuix.springback.trigger;

import android.content.Context;

import miuix.springback.view.SpringBackLayout;

/**
 * Stand-in for the vendor UI kit's (miuix) default spring-back trigger: i() attaches it to a layout, whose
 * pulls then run the trigger's actions.
 */
public class DefaultTrigger extends BaseTrigger {
    public DefaultTrigger(Context context) {
    }

    public void i(SpringBackLayout layout) {
        layout.setTrigger(this);
    }

    /** Runs the actions of one pull: down (at the top) or up (at the bottom). */
    public void pulled(boolean up) {
        for (Action action : actions) {
            if (up ? action instanceof IndeterminateUpAction : action instanceof IndeterminateAction) {
                action.a();
                action.c();
                action.f();
                action.d();
                action.e();
            }
        }
    }
}
