/*
 * Implements the recording bridge feature: "start" validates the parameters, creates a temp audio
 * file and picks a delegate, either an AudioRecord-based writer for pcm or a MediaRecorder for the
 * other formats. Results flow back through callback contexts stored by key: the "start" context
 * answers the start request with an error or the file uri, and the "__on*" contexts receive
 * lifecycle events numbered 1 to 5. The current delegate sits in recordDelegate and the current
 * file in outputFile, and the inner classes share both. For pcm the duration limit is enforced by
 * delayed runnables on one main-looper handler, and otherwise by MediaRecorder's max duration.
 * Elapsed time is tracked across pause and resume so that stop can report the recorded length.
 */
package com.xiaomi.minigame.gamefeaturelib.internal;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.GameLifecycleManager;
import com.xiaomi.minigame.gamebaselib.callback.SimpleActivityLifecycleCallbacks;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.AbstractExtension;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackContext;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackContextHolder;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackHybridFeature;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;
import com.xiaomi.minigame.gamebridgelib.serialize.SerializeObject;
import com.xiaomi.minigame.gamebridgelib.serialize.TypedArrayProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音及录音控制的feature
 */
@FeatureExtensionAnnotation
public class RecordFeature extends CallbackHybridFeature {
    private final static int MAX_DURATION = 600000;//最大录音时长10分钟
    private final static int SAMPLE_RATE = 8000;  //采样频率
    private final static int CHANNEL_NUMBER = 2;    //声道数
    private final static int BIT_RATE = 16000;//编码码率
    private final static String FORMAT_DEFAULT = "3gpp";    //录音文件的默认输出
    private final static String LOG_TAG = "RecordFeature";

    /**
     * The delegate for the recording in progress, or null; invokeInner replaces it on each start,
     * and RecordCallbackContext.onDestroy releases and clears it.
     */
    public RecordDelegate recordDelegate;
    public Handler handler;
    /**
     * Temp file of the latest start; EventCallbackContext reads it to report tempFilePath and
     * fileSize when a stop event arrives.
     */
    public File outputFile;

    public abstract class RecordDelegate{
        public final Request request;
        /**
         * Set by a subclass constructor when setup fails after it has already sent error event 1;
         * invokeInner then releases the delegate instead of starting it.
         */
        boolean setupFailed;
        public RecordDelegate(Request request){
            this.request = request;
        }

        public abstract void start();
        /**
         * Pause and resume do nothing by default; the Internal subclasses override them and also
         * track the time left.
         */
        public void pause() {
        }
        public void resume() {
        }
        public abstract void stop();
        public abstract void release();
    }

    /**
     * Answers the start request: event 1 sends Response.ERROR, events 2 (maximum duration reached)
     * and 3 (stopped) send the output file's internal uri, and each of them then removes the
     * "start" context.
     */
    public class RecordCallbackContext extends CallbackContext {
        public final File outputFile;
        public RecordCallbackContext(Request request, File outputFile) {
            super(RecordFeature.this, "start", request, true);
            this.outputFile = outputFile;
        }

        @Override
        public final void callback(int event, Object object) {
            CallbackHybridFeature feature = RecordFeature.this;
            Request request = this.request;
            switch(event){
                case 1:{
                    request.callback.callback(Response.ERROR);
                    feature.removeCallbackContext("start");
                } break;

                case 2:
                case 3:{
                    // Uses the file captured at construction, not RecordFeature.outputFile, so a
                    // later start that replaces that field does not change this answer.
                    String uri = GameResourceManager.getInstance().getInternalUri(this.outputFile);
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("uri", uri);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    Response response = new Response(jo);
                    request.callback.callback(response);
                    feature.removeCallbackContext("start");
                } break;
            }
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            if(recordDelegate != null){
                recordDelegate.release();
                recordDelegate = null;
            }
        }
    }

    /**
     * Maps a format name to a file suffix, with unknown names falling back to .3gp, and creates a
     * uniquely named "audio" temp file in the game's data cache. It returns null when creation
     * throws IOException, which invokeInner turns into a "create file error" response.
     */
    public static File createAudioTempFile(String format){
        String suffix;
        switch (format) {
            case "3gpp":
                suffix = ".3gp";
                break;
            case "mp3":
                suffix = ".mp3";
                break;
            case "aac":
                suffix = ".aac";
                break;
            case "amr_nb":
                suffix = ".amr";
                break;
            case "pcm":
                suffix = ".pcm";
                break;
            case "wav":
                suffix = ".wav";
                break;
            default:
                suffix = ".3gp";
                break;
        }
        try {
            return File.createTempFile("audio", suffix, GamePathUtils.getGameDataCache(GameResourceManager.getInstance().packageName));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final String getName() {
        return "system.internal.record";
    }

    @Override
    public final Response invokeInner(Request request) {
        Response response;
        switch (request.action){
            case "start":{
                // Ending a previous recording first sends event 3 to the old "start" context, so
                // its caller gets the file uri before a new context is stored under the same key.
                if (recordDelegate != null) {
                    recordDelegate.stop();
                }

                String format = FORMAT_DEFAULT;
                // -1 means no duration was given; the delegates clamp any negative value, or any
                // value above 600000, to MAX_DURATION.
                int duration = -1;
                int sampleRate = SAMPLE_RATE;
                int numberOfChannels = CHANNEL_NUMBER;
                int encodeBitRate = BIT_RATE;
                int frameSize = 0;

                try{
                    JSONObject params = request.getJSONParams();
                    if (params != null) {
                        //Android getInt:[0,10*60*1000]
                        duration = params.optInt("duration", -1);
                        numberOfChannels = params .optInt("numberOfChannels", CHANNEL_NUMBER);
                        sampleRate = params.optInt("sampleRate", SAMPLE_RATE);
                        encodeBitRate = params.optInt("encodeBitRate", BIT_RATE);
                        frameSize = params.optInt("frameSize", 0);
                        // Lowercasing lets values such as "PCM" or "Wav" pass the check below.
                        format = params.optString("format", FORMAT_DEFAULT).toLowerCase();
                        // Because && binds tighter than ||, this rejects either an unknown format
                        // or a positive frameSize with any format but pcm; for example "aac" with
                        // frameSize 1024 fails with code 202, while "pcm" with 1024 passes.
                        if(!FORMAT_DEFAULT.equals(format)
                                && !"aac".equals(format)
                                && !"amr_nb".equals(format)
                                && !"pcm".equals(format)
                                && !"mp3".equals(format)
                                && !"wav".equals(format)
                                || frameSize > 0 && !"pcm".equals(format)){
                            Response badFormatResponse = new Response(
                                    202,
                                    "illegal format:" + format);
                            // The error goes both to the start callback and, through
                            // reportResponseError, to any "__onerror" listener.
                            request.callback.callback(badFormatResponse);
                            this.reportResponseError(badFormatResponse);
                            return null;
                        }
                    }

                    //录音过程中，Activity进入后台中止录音
                    GameLifecycleManager.Holder.INSTANCE.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityStopped(Activity activity) {
                            // recordDelegate is read when the activity stops, so this stops
                            // whichever delegate is current then; unregistering right after makes
                            // each registered observer act only once.
                            if(recordDelegate != null){
                                recordDelegate.stop();
                            }
                            GameLifecycleManager.Holder.INSTANCE.unregisterActivityLifecycleCallbacks(this);
                        }
                    });

                    // The start context must be stored before the delegate is built, because
                    // MediaRecorderImpl's constructor may already send error event 1 to it.
                    this.outputFile = createAudioTempFile(format);
                    if (this.outputFile != null) {
                        RecordCallbackContext context = new RecordCallbackContext(request, this.outputFile);
                        putCallbackContext(context);
                    } else {
                        Response errorResponse =  new Response(1, "create file error");
                        request.callback.callback(errorResponse);
                        this.reportError(1, "");
                        return null;
                    }

                    // pcm is the only format recorded by reading raw AudioRecord buffers, which
                    // also feed the frame events; all others go through MediaRecorder.
                    if("pcm".equals(format)){
                        recordDelegate =
                                new InternalAudioRecordImpl(request, duration, sampleRate, numberOfChannels, frameSize, this.outputFile);
                    }else{
                        recordDelegate =
                                new InternalMedialRecorder(request, duration, sampleRate, numberOfChannels, encodeBitRate, format, this.outputFile);
                    }

                    // The caller has already received error event 1 from the constructor, so null
                    // is returned without a second response.
                    if (recordDelegate.setupFailed) {
                        recordDelegate.release();
                        recordDelegate = null;
                        return null;
                    }
                    recordDelegate.start();

                } catch (Exception e) {
                    // Any exception from parameter parsing, delegate setup or start becomes an
                    // exception response, sent to the callback and to "__onerror".
                    response = AbstractExtension.getExceptionResponse(request.action, e);
                    request.callback.callback(response);
                    this.reportResponseError(response);
                    return null;
                }

                return null;
            }

            case "pause":{
                if(recordDelegate != null){
                    recordDelegate.pause();
                }
                return Response.SUCCESS;
            }

            case "resume":{
                if(recordDelegate != null){
                    recordDelegate.resume();
                }
                return Response.SUCCESS;
            }

            // Registers a listener stored under the action's own name, or removes it when the
            // callback is no longer valid; the feature fires these with events 1 start, 4 pause, 3
            // resume, 2 stop and 5 error.
            case "__onpause":
            case "__onresume":
            case "__onerror":
            case "__onstop":
            case "__onstart": {
                if (request.callback.isValid()) {
                    EventCallbackContext context = new EventCallbackContext(request.action, request);
                    putCallbackContext(context);
                } else {
                    this.removeCallbackContext(request.action);
                }
                return Response.SUCCESS;
            }

            // The frame context only reacts to event 4, sent after each read that returns data
            // while recording pcm with a frameSize.
            case "__onframerecorded": {
                if (request.callback.isValid()) {
                    FrameCallbackContext context = new FrameCallbackContext(this, request.action, request, true);
                    putCallbackContext(context);
                } else {
                    this.removeCallbackContext(request.action);
                }
                return Response.SUCCESS;
            }

            // Any unlisted action ends the current recording; with no delegate it still answers
            // SUCCESS.
            default:{
                if(recordDelegate != null){
                    recordDelegate.stop();
                }
                return Response.SUCCESS;
            }
        }
    }

    /**
     * Builds and prepares a microphone MediaRecorder in the constructor, so start only calls
     * MediaRecorder.start; failures while choosing the format or in prepare are reported as events
     * and flagged through setupFailed.
     */
    public class MediaRecorderImpl extends RecordDelegate{
        public final int maxDurationMs;
        public final MediaRecorder mediaRecorder;

        public MediaRecorderImpl(Request request, int maxDuration, int sampleRate,
                                int numberOfChannels, int encodeBitRate, String format, File outfile) {
            super(request);

            mediaRecorder = new MediaRecorder();
            // MediaRecorder requires this order: audio source before output format and encoder,
            // and both before the remaining setters and prepare.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            try {
                switch (format) {
                    case "aac":
                        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        break;
                    case "amr_nb":
                        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        break;
                    case "mp3":
                        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        break;
                    // Formats not matched above are recorded as 3GP with AMR-NB.
                    default:
                        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        break;
                }
            } catch (Exception e) {
                setupFailed = true;
                RecordFeature.this.runCallbackContext("start", 1, null);
                Response errorResponse = AbstractExtension.getExceptionResponse(request.action, e);
                reportResponseError(errorResponse);
            }

            // Negative and over-limit values become 600000; for example -1 (no duration given) and
            // 900000 both give a 10 minute limit, while 30000 is kept.
            if (maxDuration > MAX_DURATION || maxDuration < 0) {
                maxDurationMs = MAX_DURATION;
            } else {
                maxDurationMs = maxDuration;
            }

            mediaRecorder.setOutputFile(outfile.getPath());
            mediaRecorder.setMaxDuration(maxDurationMs);
            mediaRecorder.setAudioChannels(numberOfChannels);
            mediaRecorder.setAudioSamplingRate(sampleRate);
            mediaRecorder.setAudioEncodingBitRate(encodeBitRate);

            // The error listener holds the feature, not this delegate, so its events go to
            // whatever "start" context is current.
            mediaRecorder.setOnErrorListener(new MediaRecorderErrorListener(RecordFeature.this));

            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    //Android:support MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        // Reaching the limit sends event 2 to the start context, which answers
                        // with the file uri just as a normal stop would.
                        RecordFeature.this.runCallbackContext("start", 2, null);
                    }
                }
            });

            try {
                // prepare must succeed before start; an IOException marks setup as failed, so
                // invokeInner releases this delegate without calling start.
                mediaRecorder.prepare();
            } catch (java.io.IOException ex) {
                setupFailed = true;
                RecordFeature.this.runCallbackContext("start", 1, null);
                RecordFeature.this.reportError(1, "");
            }
        }

        public void start(){
            mediaRecorder.start();
        }

        public void stop() {
            // Does not stop the MediaRecorder; it only sends event 3, and the recorder is stopped
            // later in release.
            RecordFeature.this.runCallbackContext("start", 3, null);
        }

        public final void release() {
            if (mediaRecorder != null) {
                try {
                    // The listeners are cleared first, so stopping the recorder cannot fire error
                    // or info callbacks into the feature during teardown.
                    mediaRecorder.setOnInfoListener(null);
                    mediaRecorder.setOnErrorListener(null);
                    mediaRecorder.setPreviewDisplay(null);
                    // MediaRecorder.stop throws if the recorder never started or captured nothing;
                    // the exception is only logged, so release still runs and frees the native
                    // recorder.
                    mediaRecorder.stop();
                } catch (Exception e) {
                    Log.e(LOG_TAG, Log.getStackTraceString(e));
                }
                mediaRecorder.release();
            }
        }
    }

    /**
     * Adds pause and resume and measures recorded time: remainingDuration starts at the clamped
     * limit and shrinks by each active span between lastResumeTime and a pause or stop.
     */
    public class InternalMedialRecorder extends MediaRecorderImpl{
        public long lastResumeTime = 0;
        private boolean paused;
        public int remainingDuration;

        public InternalMedialRecorder(Request request, int maxDuration, int sampleRate, int numberOfChannels, int encodeBitRate, String format, File outfile) {
            super(request, maxDuration, sampleRate, numberOfChannels, encodeBitRate, format, outfile);
            remainingDuration = this.maxDurationMs;
        }

        @Override
        public final void start(){
            super.start();

            // Begins the first active span, which pause and stop measure from.
            lastResumeTime = SystemClock.elapsedRealtime();

            RecordFeature.this.runCallbackContext("__onstart", 1, 0);
        }

        @Override
        public final void pause() {
            if (mediaRecorder != null) {
                mediaRecorder.pause();
            }
            paused = true;

            // Example with a 60000 ms limit: started at t=1000 and paused at t=11000, elapsed is
            // 10000 and remainingDuration drops to 50000.
            int elapsedTime = (int)(SystemClock.elapsedRealtime() - lastResumeTime);
            remainingDuration = Math.max(remainingDuration-elapsedTime, 0);
            remainingDuration = Math.min(remainingDuration, MAX_DURATION);
            RecordFeature.this.runCallbackContext("__onpause", 4, 0);
        }

        @Override
        public final void resume() {
            if (mediaRecorder != null) {
                mediaRecorder.resume();
                paused = false;

                // Resets the span start so the paused interval is not counted; resuming at t=20000
                // and stopping at t=30000 in the example above leaves 40000 remaining.
                lastResumeTime = SystemClock.elapsedRealtime();

                RecordFeature.this.runCallbackContext("__onresume", 3, 0);
            }
        }

        @Override
        public final void stop() {
            super.stop();

            // While paused, the last span was already subtracted at pause, so it adds nothing now.
            int elapsedTime = paused ? 0 : (int)(SystemClock.elapsedRealtime() - lastResumeTime);
            remainingDuration = Math.max(remainingDuration-elapsedTime, 0);
            remainingDuration = Math.min(remainingDuration, MAX_DURATION);
            // Recorded time is the limit minus what is left; continuing the example, 60000 - 40000
            // = 20000 reaches the "__onstop" listener.
            int durationMs = maxDurationMs - remainingDuration;

            RecordFeature.this.runCallbackContext("__onstop", 2, durationMs);
        }
    }

    /**
     * Records raw 16-bit PCM from the microphone on an io executor thread and appends each read
     * buffer to the output file; a delayed runnable on the shared main-looper handler enforces the
     * duration.
     */
    public class AudioRecordImpl extends RecordDelegate{
        public int durationMs;
        public int bufferSize = 0;
        public final AudioRecord audioRecord;
        public File outputFile;
        /**
         * True when frameSize > 0; it selects the read loop that also emits frame events.
         */
        public boolean hasFrameSize = true;

        public AudioRecordImpl(Request request, int duration, int sampleRate, int numberOfChannels,
                               int frameSize, File outfile){
            super(request);

            durationMs = duration;
            // Same clamp as MediaRecorderImpl: -1 becomes 600000, while a duration of 0 is kept,
            // so the timeout posted in start fires on the next main-looper pass.
            if (duration > MAX_DURATION || duration < 0) {
                durationMs = MAX_DURATION;
            }

            int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
            // Only 1 selects mono; 2, or any other count such as 3, records in stereo.
            if (numberOfChannels == 1) {
                channelConfig = AudioFormat.CHANNEL_IN_MONO;
            }

            hasFrameSize = frameSize > 0;
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT);
            // frameSize is in bytes and can only raise the size above the platform minimum. For
            // example, a minimum of 640 with frameSize 4096 gives 4096-byte reads, while frameSize
            // 100 keeps the minimum. The same size is used for AudioRecord's own buffer.
            bufferSize = Math.max(minBufferSize, frameSize);

            this.outputFile = outfile;
            // If native setup fails, the object is left in STATE_UNINITIALIZED, which start checks
            // before recording.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }

        public final void start(){
            // Scheduled first, so the duration limit counts from this call; the subclass version
            // also records lastResumeTime here.
            scheduleDurationTimeout();
            if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                Log.e(LOG_TAG, "AudioRecord uninitialized.");
                // Error event 1 fails the pending start request; RecordCallbackContext does not
                // read the AudioRecord passed as payload.
                RecordFeature.this.runCallbackContext("start", 1, audioRecord);
                RecordFeature.this.reportError(1, "");
                return;
            }else {
                Executors.io().execute(new Runnable() {
                    @Override
                    public void run() {
                        FileOutputStream outputStream = null;
                        boolean finish = false;
                        try {
                            // Append mode keeps earlier data, so when resume calls start again the
                            // new audio continues the same file instead of overwriting it.
                            outputStream = new FileOutputStream(outputFile, true);
                            audioRecord.startRecording();
                            byte[] buffer = new byte[bufferSize];
                            if (hasFrameSize) {
                                while (!finish && audioRecord != null) {
                                    int length = audioRecord.read(buffer, 0, buffer.length);
                                    // A frame holding the bytes read is sent after each read
                                    // that returns data, and once more when reading ends.
                                    switch (length) {
                                        // AudioRecord.ERROR is logged but does not end the loop,
                                        // and no frame is sent for it because length is negative
                                        // and finish is false.
                                        case AudioRecord.ERROR:
                                            Log.e(LOG_TAG, "ERROR");
                                            break;
                                        case AudioRecord.ERROR_BAD_VALUE:
                                            Log.e(LOG_TAG, "ERROR_BAD_VALUE");
                                            finish = true;
                                            break;
                                        case AudioRecord.ERROR_INVALID_OPERATION:
                                            Log.e(LOG_TAG, "ERROR_INVALID_OPERATION");
                                            finish = true;
                                            break;
                                        default:
                                            // A read of 0 bytes also lands here and writes
                                            // nothing.
                                            outputStream.write(buffer, 0, length);
                                    }
                                    if (length > 0 || finish) {
                                        // On a fatal read the last frame carries an empty buffer
                                        // with isLastFrame true, since Math.max(length, 0) copies
                                        // zero bytes of a negative error length.
                                        JavaSerializeObject eventData = buildFrameObject(Arrays.copyOf(buffer, Math.max(length, 0)), finish);
                                        RecordFeature.this.runCallbackContext("__onframerecorded", 4, eventData);
                                    }
                                }
                                outputStream.close();
                            } else {
                                // Without frameSize the same read loop runs but only writes to the
                                // file.
                                while (!finish && audioRecord != null) {
                                    int length = audioRecord.read(buffer, 0, buffer.length);
                                    switch (length) {
                                        case AudioRecord.ERROR:
                                            Log.e(LOG_TAG, "ERROR");
                                            break;
                                        case AudioRecord.ERROR_BAD_VALUE:
                                            Log.e(LOG_TAG, "ERROR_BAD_VALUE");
                                            finish = true;
                                            break;
                                        case AudioRecord.ERROR_INVALID_OPERATION:
                                            Log.e(LOG_TAG, "ERROR_INVALID_OPERATION");
                                            finish = true;
                                            break;
                                        default:
                                            outputStream.write(buffer, 0, length);
                                    }
                                }
                                outputStream.close();
                            }
                        } catch (FileNotFoundException e) {
                            Log.e(LOG_TAG, "FileNotFoundException: " + e.getMessage());
                        } catch (IOException e) {
                            Log.e(LOG_TAG, "IOException: " + e.getMessage());
                        } finally {
                            // Closes the stream once more on every exit path, including after an
                            // exception thrown mid-loop.
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    Log.e(LOG_TAG, "IOException: " + e.getMessage());
                                }
                            }
                        }
                    }
                });
            }
        }
        public void stop() {
            // Like MediaRecorderImpl.stop, this only sends event 3 to the start context; the
            // AudioRecord itself is stopped in release.
            RecordFeature.this.runCallbackContext("start", 3, null);
        }
        public final void release() {
            // Cancels every pending duration timeout on the shared handler, including any posted
            // by pause and resume cycles, so no late stop fires after teardown.
            getHandler().removeCallbacksAndMessages(null);
            // stop and release are skipped for an uninitialized AudioRecord, on which stop would
            // throw.
            if(audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED){
                audioRecord.stop();
                audioRecord.release();
            }
            this.outputFile = null;
        }

        /**
         * Posts one stop after durationMs on the main looper; it stops whatever recordDelegate is
         * current at that time, not necessarily this one.
         */
        public void scheduleDurationTimeout(){
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(recordDelegate != null){
                        recordDelegate.stop();
                    }
                }
            }, durationMs);
        }

        /**
         * Frame payload with the raw bytes as a typed array; InternalAudioRecordImpl, the variant
         * invokeInner creates, replaces it with a Base64 string.
         */
        public JavaSerializeObject buildFrameObject(byte[] buffer, boolean isFinish){
            JavaSerializeObject eventData = new JavaSerializeObject();
            eventData.putBoolean("isLastFrame", isFinish);
            TypedArrayProxy arrayProxy = new TypedArrayProxy(buffer);
            eventData.putTypedArray("frameBuffer", arrayProxy);
            return eventData;
        }
    }

    /**
     * Adds pause and resume to pcm recording. Pause stops the AudioRecord and resume restarts
     * capture through start, with the timeout rescheduled for only the time left.
     */
    public class InternalAudioRecordImpl extends AudioRecordImpl{
        public long lastResumeTime;
        private boolean paused;
        public int remainingDuration;

        public InternalAudioRecordImpl(Request request, int duration, int sampleRate, int numberOfChannels, int frameSize, File outfile){
            super(request, duration, sampleRate, numberOfChannels, frameSize, outfile);
            // Set after the super constructor, so the first timeout posted from start uses the
            // clamped limit.
            remainingDuration = this.durationMs;
        }

        @Override
        public final void scheduleDurationTimeout(){
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(recordDelegate != null){
                        recordDelegate.stop();
                    }
                }
            }, remainingDuration);

            lastResumeTime = SystemClock.elapsedRealtime();
        }

        public final void stop() {
            super.stop();

            int elapsedTime = paused ? 0 : (int) (SystemClock.elapsedRealtime() - lastResumeTime);
            remainingDuration = Math.max(remainingDuration - elapsedTime, 0);
            remainingDuration = Math.min(remainingDuration, MAX_DURATION);

            // This local durationMs shadows the field, which holds the clamped limit; the
            // difference is the recorded time sent to "__onstop", e.g. 600000 - 540000 = 60000
            // after one minute.
            int durationMs = this.durationMs - remainingDuration;

            RecordFeature.this.runCallbackContext("__onstop", 2, durationMs);
        }

        @Override
        public final void pause() {
            // Pending timeouts are removed so the limit does not expire while paused;
            // remainingDuration keeps only the unused part.
            getHandler().removeCallbacksAndMessages(null);
            int elapsedTime = (int)(SystemClock.elapsedRealtime() - lastResumeTime);
            remainingDuration = Math.max(remainingDuration-elapsedTime, 0);
            remainingDuration = Math.min(remainingDuration, MAX_DURATION);
            if(audioRecord != null){
                // Stopping rather than releasing keeps the AudioRecord usable, so resume can start
                // recording again through start.
                audioRecord.stop();
            }
            paused = true;
            RecordFeature.this.runCallbackContext("__onpause", 4, 0);
        }

        @Override
        public final void resume() {
            if(audioRecord != null){
                // Acts only when capture is not running, so resume does nothing while recording is
                // active.
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    paused = false;
                    scheduleDurationTimeout();
                    // start opens the file in append mode and launches a new read task, so the
                    // resumed audio follows the earlier data in the same file.
                    start();
                    RecordFeature.this.runCallbackContext("__onresume", 3, 0);
                }
            }
        }

        @Override
        public final JavaSerializeObject buildFrameObject(byte[] buffer, boolean isFinish){
            JavaSerializeObject eventData = new JavaSerializeObject();
            eventData.putBoolean("isLastFrame", isFinish);

            eventData.putString("buffer",
                    Base64.encodeToString(buffer, Base64.NO_WRAP));
            return eventData;
        }
    }

    /**
     * Forwards events to a listener registered under its action name: event 2 sends stop details,
     * events 1, 3 and 4 send plain SUCCESS, and event 5 forwards an error JSON.
     */
    public class EventCallbackContext extends CallbackContext {
        public EventCallbackContext(String action, Request request) {
            super(RecordFeature.this, action, request, true);
        }

        @Override
        public final void callback(int event, Object object) {
            Request request = this.request;
            switch(event){
                case 2:{
                    JSONObject eventData = new JSONObject();
                    try {
                        // Reads the feature's current outputFile, i.e. the file of the latest
                        // start; a null file gives fileSize 0.
                        String uri = GameResourceManager.getInstance().getInternalUri(outputFile);
                        eventData.put("tempFilePath", uri);
                        // The payload must be the Integer duration sent by the delegates' stop
                        // methods; any other type fails this cast.
                        int elapsedTime = (int)object;
                        eventData.put("duration", elapsedTime);
                        eventData.put("fileSize", outputFile != null ? outputFile.length() : 0);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    Response response = new Response(eventData);
                    request.callback.callback(response);
                }break;

                case 1:
                case 3:
                case 4:{
                    request.callback.callback(Response.SUCCESS);
                }break;

                case 5:{
                    // Only JSONObject payloads, as built by reportError, are forwarded; any other
                    // payload is dropped.
                    if(object instanceof JSONObject){
                        request.callback.callback(new Response(object));
                    }
                } break;
            }
        }

    }

    /**
     * Passes each frame object sent with event 4 by the pcm read loop straight to the listener;
     * other events are ignored.
     */
    public class FrameCallbackContext extends CallbackContext{
        public FrameCallbackContext(CallbackContextHolder holder, String key, Request request, boolean persistence) {
            super(holder, key, request, persistence);
        }

        @Override
        public final void callback(int event, Object object) {
            switch (event){
                case 4:{
                    SerializeObject eventData = (SerializeObject)object;
                    request.callback.callback(new Response(eventData));
                }
                break;
            }
        }
    }

    /**
     * Lazily creates one main-looper handler shared by all delegates, so delayed timeouts run on
     * the main thread even though audio is read on an io thread.
     */
    public final Handler getHandler(){
        if(handler == null){
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * The code is always put in args, and msg only when it is non-empty; args go as event 5 to
     * "__onerror", which forwards them as a JSONObject.
     */
    public final void reportError(int code, String message) {
        JSONObject args = new JSONObject();
        try {
            args.put("code", code);
            if (!TextUtils.isEmpty(message)) {
                args.put("msg", message);
            }
        } catch (Exception e) {
        }
        this.runCallbackContext("__onerror", 5, args);
    }

    public final void reportResponseError(Response errorResponse){
        // A null content becomes an empty message, which reportError then leaves out.
        Object content = errorResponse.getContent();
        this.reportError(errorResponse.getCode(), content == null ? "" : content.toString());
    }

}
