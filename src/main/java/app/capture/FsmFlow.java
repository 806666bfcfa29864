/*
 * Drives the capture screens through an annotation-declared state machine. Callers pass
 * EventContext objects to sendEvent or sendEventDelayed, which queue them on FsmHandler.
 * handleMessage then calls processEvent, which raises each event on FsmDelegate with the single
 * FlowContext held in state, so queued events are handled one at a time on the handler's thread.
 * FsmDelegate's action methods turn events into FsmListener calls, each wrapped in a Runnable and
 * posted through mUiExec; only the state-change listener calls straight through. Construct FsmFlow
 * on a thread that has a Looper, because FsmHandler binds to it.
 */
package app.capture;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.fsm.core.Machine;
import app.fsm.core.annotation.Action;
import app.fsm.core.annotation.Actions;
import app.fsm.core.annotation.ContextKey;
import app.fsm.core.annotation.Listener;
import app.fsm.core.annotation.StateMachine;
import app.fsm.core.annotation.Transition;
import app.fsm.core.annotation.Transitions;
import app.dispatch.EventContext;
import app.imageloader.MainThreadPoster;
import app.camera.DistanceListener;
import app.camera.ExposureListener;

import java.lang.ref.WeakReference;

public final class FsmFlow {

    /**
     * fsm and state are created once per flow, and every event is raised against this same
     * FlowContext, so values set on it persist across events until they are replaced.
     */
    public final FsmDelegate fsm;
    /**
     * handler is the only route for sendEvent and sendEventDelayed, and it keeps just a weak
     * reference back to this flow.
     */
    public FsmHandler handler;
    public FlowContext state;

    /**
     * FsmHandler uses the no-argument Handler constructor, so it attaches to the calling thread's
     * Looper and throws on a thread without one; state starts at INTRO_SCREEN from FlowContext's
     * constructor.
     */
    public FsmFlow(FsmListener listener) {
        this.state = new FlowContext();
        this.fsm = new FsmDelegate(listener);
        this.handler = new FsmHandler(this);
    }

    /**
     * Static bridge used by FsmHandler.handleMessage; it runs the event synchronously on the
     * caller's thread, with processEvent's error handling.
     */
    public static void handleEvent(FsmFlow flow, EventContext event) {
        flow.processEvent(event);
    }

    /**
     * Queues the event for the handler's thread and returns at once; the event is processed after
     * any messages already queued there.
     */
    public void sendEvent(EventContext event) {
        Message msg = handler.obtainMessage(FsmHandler.MSG_EVENT, event);
        handler.sendMessage(msg);
    }

    public FlowContext getState() {
        return state;
    }

    /**
     * Same as sendEvent, except the message becomes due delay milliseconds from now; for example,
     * a delay of 500 processes the event no earlier than half a second later. If the flow has been
     * collected by then, handleMessage drops the message.
     */
    public void sendEventDelayed(EventContext event, long delay) {
        Message msg = handler.obtainMessage(FsmHandler.MSG_EVENT, event);
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Any exception from raise, including one thrown inside an action, is logged and swallowed
     * here, so it never propagates out of handleMessage into the Looper.
     */
    public final void processEvent(EventContext event) {
        try {
            fsm.raise(event, state);
        } catch (Exception e) {
            Log.e("FsmFlow", "FSM error", e);
        }
    }

    /**
     * Callbacks from FsmDelegate. onStateChanged is called directly, and every other method
     * reaches the implementation through a Runnable posted to mUiExec.
     */
    public interface FsmListener {
        void onTurnToRight();

        void onExposureEvent(ExposureListener.ExposureState state);

        void onFaceEvent(DistanceListener.DistanceState state, RectF rect);

        void onStateChanged(FlowContext state);

        void showRecordingScreen();

        void onGoodJob(FlowContext state);

        void showReview();

        void onTurnBackToCenter();

        void onReviewContinue();

        void onScalePicture3();

        void onScalePicture2();

        void onSkip();

        void onError();

        void showIntroScreen();

        void onStartUpload();

        void onTakeImage();

        void onReviewContinueSkipScale();

        void activatePreRecordingScreen();

        void onReturnBackToCenter();

        void onStartScale();

        void onSuccess();

        void onReviewRestart();

        void onTurnLeft();

        void onScalePicture1();
    }

    /**
     * Transition table for FlowContext: each entry names an event, an optional from state and a to
     * state. Many entries keep the state unchanged, such as TURN_TO_LEFT in RECORDING. Some events
     * appear once per source state: GOOD_JOB in PRE_RECORDING, RECORDING and SCALE; START_UPLOAD
     * from RECORDING and SCALE; RE_RECORD from RECORDING and ERROR.
     */
    @StateMachine(CaptureState.class)
    @Transitions({
            // START, GET_STARTED and ERROR are the only entries with no from state; every other
            // entry names one.
            @Transition(event = "START", to = "INTRO_SCREEN"),
            @Transition(event = "GET_STARTED", to = "PRE_RECORDING"),
            @Transition(event = "ERROR", to = "ERROR"),
            // preRecording events
            @Transition(event = "PRE_RECORDING_FACE_EVENT", from = "PRE_RECORDING", to = "PRE_RECORDING"),
            @Transition(event = "PRE_RECORDING_EXP_EVENT", from = "PRE_RECORDING", to = "PRE_RECORDING"),
            @Transition(event = "GOOD_JOB", from = "PRE_RECORDING", to = "PRE_RECORDING"),
            @Transition(event = "START_RECORDING", from = "PRE_RECORDING", to = "RECORDING"),
            // turn left, center, right
            @Transition(event = "TURN_TO_LEFT", from = "RECORDING", to = "RECORDING"),
            @Transition(event = "TURN_BACK_TO_CENTER", from = "RECORDING", to = "RECORDING"),
            @Transition(event = "TURN_TO_RIGHT", from = "RECORDING", to = "RECORDING"),
            @Transition(event = "RETURN_BACK_TO_CENTER", from = "RECORDING", to = "RECORDING"),
            @Transition(event = "GOOD_JOB", from = "RECORDING", to = "RECORDING"),
            // scaling & picture taken
            @Transition(event = "START_SCALE", from = "RECORDING", to = "SCALE"),
            @Transition(event = "START_UPLOAD", from = "RECORDING", to = "UPLOAD"),
            @Transition(event = "RE_RECORD", from = "RECORDING", to = "PRE_RECORDING"),
            // reviews
            @Transition(event = "REVIEW", from = "RECORDING", to = "REVIEW"),
            @Transition(event = "REVIEW_CONTINUE", from = "REVIEW", to = "SCALE"),
            @Transition(event = "REVIEW_CONTINUE_SKIP_SCALE", from = "REVIEW", to = "UPLOAD"),
            @Transition(event = "REVIEW_RESTART", from = "REVIEW", to = "PRE_RECORDING"),
            // scaling
            @Transition(event = "TAKE_PHOTO_NOW", from = "SCALE", to = "SCALE"),
            // scaling picture
            @Transition(event = "SCALING_PICTURE_3", from = "SCALE", to = "SCALE"),
            @Transition(event = "SCALING_PICTURE_2", from = "SCALE", to = "SCALE"),
            @Transition(event = "SCALING_PICTURE_1", from = "SCALE", to = "SCALE"),
            @Transition(event = "GOOD_JOB", from = "SCALE", to = "SCALE"),
            @Transition(event = "START_UPLOAD", from = "SCALE", to = "UPLOAD"),
            @Transition(event = "TAKE_IMAGE", from = "SCALE", to = "SCALE"),
            @Transition(event = "SKIP", from = "SCALE", to = "SCALE"),
            // upload
            @Transition(event = "SUCCESS", from = "UPLOAD", to = "UPLOAD"),
            // error
            @Transition(event = "RE_RECORD", from = "ERROR", to = "PRE_RECORDING")})
    public static class FsmDelegate extends Machine<FlowContext> {

        // Must be non-null, since every action dereferences it; it is fixed at construction.
        public final FsmListener mFsmListener;

        // Every action except the state listener wraps its callback in a Runnable and hands it to
        // this poster rather than calling the listener directly.
        public final MainThreadPoster mUiExec
                = new MainThreadPoster();

        public FsmDelegate(FsmListener listener) {
            mFsmListener = listener;
        }

        // Unlike the other handlers, this calls the listener directly, on whatever thread raises
        // the event, and passes the live FlowContext.
        @Listener
        private void notifyStateChange(final FlowContext state) {
            mFsmListener.onStateChanged(state);
        }

        @Listener("INTRO_SCREEN")
        private void showIntroScreen(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.showIntroScreen();
                }
            });
        }

        // One method is bound to all three events that leave another state for PRE_RECORDING, so
        // the pre-recording screen is activated on every such route. It takes no FlowContext
        // parameter, unlike the other actions, and REVIEW_RESTART also triggers onReviewRestart.
        @Actions({
                @Action("GET_STARTED"),
                @Action("RE_RECORD"),
                @Action("REVIEW_RESTART"),
        })
        private void activatePreRecordingScreen() {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.activatePreRecordingScreen();
                }
            });
        }

        @Action("START_RECORDING")
        private void showRecordingScreen(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.showRecordingScreen();
                }
            });
        }

        // @ContextKey names the entry, "result", that supplies this value; as an effectively final
        // parameter it is captured by the Runnable as it was when the action ran.
        @Action("PRE_RECORDING_EXP_EVENT")
        private void processPreRecordingEventExp(final FlowContext state,
                                                 @ContextKey("result") ExposureListener.ExposureState result) {

            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onExposureEvent(result);
                }
            });

        }

        // Needs two keyed values, result and faceRect, which are captured together and passed to
        // onFaceEvent in one call.
        @Action("PRE_RECORDING_FACE_EVENT")
        private void processPreRecordingEventFace(final FlowContext state,
                                                  @ContextKey("result") DistanceListener.DistanceState result,
                                                  @ContextKey("faceRect") RectF faceRect) {

            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onFaceEvent(result, faceRect);
                }
            });

        }

        // GOOD_JOB is accepted in PRE_RECORDING, RECORDING and SCALE, so this single action serves
        // all three. The Runnable captures the shared FlowContext itself, so onGoodJob sees its
        // fields as they are when the Runnable runs, which may reflect later events.
        @Action("GOOD_JOB")
        private void onGoodJobEvent(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onGoodJob(state);
                }
            });
        }

        @Action("TURN_TO_LEFT")
        private void onTurnLeftEvent(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onTurnLeft();
                }
            });
        }

        @Action("TURN_TO_RIGHT")
        private void onTurnToRight(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onTurnToRight();
                }
            });
        }

        @Action("TURN_BACK_TO_CENTER")
        private void onTurnBackToCenterEvent(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onTurnBackToCenter();
                }
            });
        }

        @Action("RETURN_BACK_TO_CENTER")
        private void onReturnBackToCenter(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onReturnBackToCenter();
                }
            });
        }

        @Action("START_SCALE")
        private void onStartScaleEvent(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onStartScale();
                }
            });
        }

        // The parameter is named event, but it is the same FlowContext the other actions receive;
        // TAKE_IMAGE keeps the flow in SCALE.
        @Action("TAKE_IMAGE")
        private void onTakeImageEvent(final FlowContext event) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onTakeImage();
                }
            });
        }

        // START_UPLOAD is accepted from both RECORDING and SCALE, and this one action notifies the
        // listener on either route.
        @Action("START_UPLOAD")
        private void onStartUploadEvent(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onStartUpload();
                }
            });
        }

        // The three scaling-picture events each keep the state in SCALE and differ only in which
        // listener method they call.
        @Action("SCALING_PICTURE_1")
        private void onScalePicture1Event(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onScalePicture1();
                }
            });
        }

        @Action("SCALING_PICTURE_2")
        private void onScalePicture2Event(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onScalePicture2();
                }
            });
        }

        @Action("SCALING_PICTURE_3")
        private void onScalePicture3Event(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onScalePicture3();
                }
            });
        }

        // SUCCESS is listed only with from UPLOAD, and it leaves the state there.
        @Action("SUCCESS")
        private void onSuccessEvent(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onSuccess();
                }
            });
        }

        @Action("REVIEW_CONTINUE")
        private void onReviewContinue(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onReviewContinue();
                }
            });
        }

        @Action("REVIEW_CONTINUE_SKIP_SCALE")
        private void onReviewContinueSkipScale(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onReviewContinueSkipScale();
                }
            });
        }

        // Runs alongside activatePreRecordingScreen, which is also bound to REVIEW_RESTART, so the
        // listener receives two separate posted callbacks.
        @Action("REVIEW_RESTART")
        private void onReviewRestart(final FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onReviewRestart();
                }
            });
        }

        // ERROR's transition names no from state, so this action is tied to that single
        // unrestricted entry.
        @Action("ERROR")
        private void onErrorEvent(final FlowContext event) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onError();
                }
            });
        }

        @Action("SKIP")
        private void onSkipEvent(FlowContext state) {
            mUiExec.post(new Runnable() {
                @Override
                public void run() {
                    mFsmListener.onSkip();
                }
            });
        }

        // REVIEW is accepted only from RECORDING, and the listener learns of it through
        // showReview.
        @Action("REVIEW")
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
     * Delivers queued events on the Looper it was created on; MSG_EVENT is the only message code
     * it handles.
     */
    public static class FsmHandler extends Handler {
        private static final int MSG_EVENT = 1;
        /**
         * Weak, so that pending or delayed messages, which reference this handler, do not keep the
         * FsmFlow reachable.
         */
        public final WeakReference<FsmFlow> owner;

        public FsmHandler(FsmFlow flow) {
            owner = new WeakReference<>(flow);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            FsmFlow flow = owner.get();

            // Once the flow has been collected, any remaining messages are dropped silently
            // instead of raised.
            if (flow == null) {
                return;
            }

            switch (what) {

                case MSG_EVENT:
                    // MSG_EVENT is built only by sendEvent and sendEventDelayed, always with an EventContext
                    // as obj.
                    handleEvent(flow, (EventContext) obj);
                    break;

                // Any other what value comes from a message this class did not build, and it is
                // reported by throwing rather than being ignored.
                default:
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }
}
