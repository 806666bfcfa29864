package app.capture;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import c.b.a.b.a_2;
import c.b.a.b.b_2;
import c.b.a.b.e_2;
import c.b.a.b.f_2;
import c.b.a.b.h_2;
import c.b.a.b.j_2;
import c.b.a.b.k_2;
import app.dispatch.c_2;
import app.imageloader.MainThreadPoster;
import app.camera.DistanceListener;
import app.camera.ExposureListener;

import java.lang.ref.WeakReference;

/**
 * Queues capture events on a Handler and runs them one at a time through FsmDelegate, whose
 * callbacks reach the FsmListener.
 */
public final class FsmFlow {

    public final FsmDelegate fsm;
    public FsmHandler handler;
    public FlowContext state;

    public FsmFlow(FsmListener listener) {
        this.state = new FlowContext();
        this.fsm = new FsmDelegate(listener);
        // The no-argument Handler binds to the calling thread's Looper, so construct this on a
        // thread that has one. Events then run on that thread.
        this.handler = new FsmHandler(this);
    }

    public static void handleEvent(FsmFlow flow, c_2 event) {
        flow.processEvent(event);
    }

    /**
     * Queued, not run inline. Events sent from one thread are processed in send order.
     */
    public void sendEvent(c_2 event) {
        Message msg = handler.obtainMessage(FsmHandler.MSG_EVENT, event);
        handler.sendMessage(msg);
    }

    public FlowContext getState() {
        return state;
    }

    /**
     * delay is in milliseconds. An event sent afterwards without delay can overtake this one.
     */
    public void sendEventDelayed(c_2 event, long delay) {
        Message msg = handler.obtainMessage(FsmHandler.MSG_EVENT, event);
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Any exception from raise is logged and dropped, so the handler keeps taking later events.
     * The state stays as raise left it.
     */
    public final void processEvent(c_2 event) {
        try {
            fsm.raise(event, state);
        } catch (Exception e) {
            Log.e("FsmFlow", "FSM error", e);
        }
    }

    /**
     * All callbacks except onStateChanged are posted through mUiExec instead of being called
     * inline.
     */
    public interface FsmListener {
        void onTurnToRight2();

        void onExpressionEvent(ExposureListener.ExposureState state);

        void onFaceEvent(DistanceListener.DistanceState state, RectF rect);

        void onStateChanged(FlowContext state);

        void showRecordingScreen2();

        void onGoodJob(FlowContext state);

        void showReview();

        void onTurnBackToCenter();

        void onReviewContinue2();

        void onScalePicture3();

        void onScalePicture2();

        void onSkip();

        void onError();

        void showIntroScreen2();

        void onStartUpload();

        void onTakeImage();

        void onReviewContinueSkipScale2();

        void activatePreRecordingScreen2();

        void onReturnBackToCenter2();

        void onStartScale();

        void onSuccess();

        void onReviewRestart2();

        void onTurnLeft();

        void onScalePicture1();
    }

    /**
     * Self-transitions such as GOOD_JOB keep the state and exist only to trigger their handlers.
     * Order within a state is not enforced, so turns and scaling pictures are accepted in any
     * sequence. UPLOAD has no outgoing entry, and ERROR is left only by RE_RECORD.
     */
    @b_2(CaptureState.class)
    @k_2({
            @j_2(event = "START", to = "INTRO_SCREEN"),
            @j_2(event = "GET_STARTED", to = "PRE_RECORDING"),
            @j_2(event = "ERROR", to = "ERROR"),
            // preRecording events
            @j_2(event = "PRE_RECORDING_FACE_EVENT", from = "PRE_RECORDING", to = "PRE_RECORDING"),
            @j_2(event = "PRE_RECORDING_EXP_EVENT", from = "PRE_RECORDING", to = "PRE_RECORDING"),
            @j_2(event = "GOOD_JOB", from = "PRE_RECORDING", to = "PRE_RECORDING"),
            @j_2(event = "START_RECORDING", from = "PRE_RECORDING", to = "RECORDING"),
            // turn left, center, right
            @j_2(event = "TURN_TO_LEFT", from = "RECORDING", to = "RECORDING"),
            @j_2(event = "TURN_BACK_TO_CENTER", from = "RECORDING", to = "RECORDING"),
            @j_2(event = "TURN_TO_RIGHT", from = "RECORDING", to = "RECORDING"),
            @j_2(event = "RETURN_BACK_TO_CENTER", from = "RECORDING", to = "RECORDING"),
            @j_2(event = "GOOD_JOB", from = "RECORDING", to = "RECORDING"),
            // scaling & picture taken
            @j_2(event = "START_SCALE", from = "RECORDING", to = "SCALE"),
            @j_2(event = "START_UPLOAD", from = "RECORDING", to = "UPLOAD"),
            @j_2(event = "RE_RECORD", from = "RECORDING", to = "PRE_RECORDING"),
            // reviews
            @j_2(event = "REVIEW", from = "RECORDING", to = "REVIEW"),
            @j_2(event = "REVIEW_CONTINUE", from = "REVIEW", to = "SCALE"),
            @j_2(event = "REVIEW_CONTINUE_SKIP_SCALE", from = "REVIEW", to = "UPLOAD"),
            @j_2(event = "REVIEW_RESTART", from = "REVIEW", to = "PRE_RECORDING"),
            // scaling
            @j_2(event = "TAKE_PHOTO_NOW", from = "SCALE", to = "SCALE"),
            // scaling picture
            @j_2(event = "SCALING_PICTURE_3", from = "SCALE", to = "SCALE"),
            @j_2(event = "SCALING_PICTURE_2", from = "SCALE", to = "SCALE"),
            @j_2(event = "SCALING_PICTURE_1", from = "SCALE", to = "SCALE"),
            @j_2(event = "GOOD_JOB", from = "SCALE", to = "SCALE"),
            @j_2(event = "START_UPLOAD", from = "SCALE", to = "UPLOAD"),
            @j_2(event = "TAKE_IMAGE", from = "SCALE", to = "SCALE"),
            @j_2(event = "SKIP", from = "SCALE", to = "SCALE"),
            // upload
            @j_2(event = "SUCCESS", from = "UPLOAD", to = "UPLOAD"),
            // error
            @j_2(event = "RE_RECORD", from = "ERROR", to = "PRE_RECORDING")})
    public static class FsmDelegate extends c.b.a.a_2<FlowContext> {

        public final FsmListener mFsmListener;

        public final MainThreadPoster mUiExec
                = new MainThreadPoster();

        public FsmDelegate(FsmListener listener) {
            mFsmListener = listener;
        }

        // Calls the listener directly rather than through mUiExec.
        @f_2
        private void notifyStateChange(final FlowContext state) {
            mFsmListener.onStateChanged(state);
        }

        @f_2("INTRO_SCREEN")
        private void showIntroScreen(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.showIntroScreen2();
                }
            });
        }

        // Shared by the three events that lead to PRE_RECORDING. REVIEW_RESTART is also bound to
        // onReviewRestart below.
        @h_2({
                @e_2("GET_STARTED"),
                @e_2("RE_RECORD"),
                @e_2("REVIEW_RESTART"),
        })
        private void activatePreRecordingScreen() {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.activatePreRecordingScreen2();
                }
            });
        }

        @e_2("START_RECORDING")
        private void showRecordingScreen(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.showRecordingScreen2();
                }
            });
        }

        // The "result" and "faceRect" names tie these parameters to values carried by the event,
        // so both sides must match.
        @e_2("PRE_RECORDING_EXP_EVENT")
        private void processPreRecordingEventExp(final FlowContext state,
                                                 @a_2("result") ExposureListener.ExposureState result) {

            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onExpressionEvent(result);
                }
            });

        }

        @e_2("PRE_RECORDING_FACE_EVENT")
        private void processPreRecordingEventFace(final FlowContext state,
                                                  @a_2("result") DistanceListener.DistanceState result,
                                                  @a_2("faceRect") RectF faceRect) {

            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onFaceEvent(result, faceRect);
                }
            });

        }

        // GOOD_JOB occurs in PRE_RECORDING, RECORDING and SCALE, and the listener gets the
        // FlowContext to tell them apart. The runnable reads that shared object when it runs,
        // which may be after a later transition.
        @e_2("GOOD_JOB")
        private void onGoodJobEvent(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onGoodJob(state);
                }
            });
        }

        // The four turn events all stay in RECORDING. Their left, center, right, center order is
        // kept only by whoever sends them.
        @e_2("TURN_TO_LEFT")
        private void onTurnLeftEvent(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onTurnLeft();
                }
            });
        }

        @e_2("TURN_TO_RIGHT")
        private void onTurnToRight(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onTurnToRight2();
                }
            });
        }

        @e_2("TURN_BACK_TO_CENTER")
        private void onTurnBackToCenterEvent(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onTurnBackToCenter();
                }
            });
        }

        @e_2("RETURN_BACK_TO_CENTER")
        private void onReturnBackToCenter(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onReturnBackToCenter2();
                }
            });
        }

        // Leaves RECORDING for SCALE. REVIEW_CONTINUE reaches SCALE too but has its own callback.
        @e_2("START_SCALE")
        private void onStartScaleEvent(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onStartScale();
                }
            });
        }

        // TAKE_PHOTO_NOW is listed for SCALE but has no handler here, unlike TAKE_IMAGE.
        @e_2("TAKE_IMAGE")
        private void onTakeImageEvent(final FlowContext event) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onTakeImage();
                }
            });
        }

        // Accepted from RECORDING and from SCALE; both lead to UPLOAD.
        @e_2("START_UPLOAD")
        private void onStartUploadEvent(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onStartUpload();
                }
            });
        }

        @e_2("SCALING_PICTURE_1")
        private void onScalePicture1Event(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onScalePicture1();
                }
            });
        }

        @e_2("SCALING_PICTURE_2")
        private void onScalePicture2Event(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onScalePicture2();
                }
            });
        }

        @e_2("SCALING_PICTURE_3")
        private void onScalePicture3Event(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onScalePicture3();
                }
            });
        }

        // Only accepted in UPLOAD, where it keeps the state.
        @e_2("SUCCESS")
        private void onSuccessEvent(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onSuccess();
                }
            });
        }

        @e_2("REVIEW_CONTINUE")
        private void onReviewContinue(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onReviewContinue2();
                }
            });
        }

        @e_2("REVIEW_CONTINUE_SKIP_SCALE")
        private void onReviewContinueSkipScale(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onReviewContinueSkipScale2();
                }
            });
        }

        @e_2("REVIEW_RESTART")
        private void onReviewRestart(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onReviewRestart2();
                }
            });
        }

        // The ERROR entry names no source state.
        @e_2("ERROR")
        private void onErrorEvent(final FlowContext event) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onError();
                }
            });
        }

        // Stays in SCALE; moving on needs a separate START_UPLOAD.
        @e_2("SKIP")
        private void onSkipEvent(FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onSkip();
                }
            });
        }

        @e_2("REVIEW")
        private void onReviewStarted(FlowContext args) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.showReview();
                }
            });
        }
    }

    /**
     * Holds the flow weakly so queued messages do not keep it alive. Once the flow is collected,
     * pending messages are dropped.
     */
    public static class FsmHandler extends Handler {
        private static final int MSG_EVENT = 1;
        public final WeakReference<FsmFlow> owner;

        public FsmHandler(FsmFlow FsmFlow) {
            owner = new WeakReference<>(FsmFlow);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            FsmFlow FsmFlow = owner.get();

            if (FsmFlow == null) {
                return;
            }

            switch (what) {

                case MSG_EVENT:
                    // MSG_EVENT is built only by sendEvent and sendEventDelayed, always with a c_2
                    // as obj.
                    handleEvent(FsmFlow, (c_2) obj);
                    break;

                default:
                    // Unlike processEvent, this is not caught, so an unknown what throws on the
                    // handler thread.
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }
}
