/*
 * Drives the capture state machine with named events and records each listener method it calls,
 * with its arguments, through a dynamic proxy. Every event is followed by idling the main looper,
 * so work that sendEvent posts there has run before the asserts read the lists. The test walks
 * from START through the pre-recording face event, recording, error and re-record. It also checks
 * that an event with no transition from the current state leaves both the state and the listener
 * untouched.
 */
package app.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;

import app.camera.DistanceListener;
import app.camera.ExposureListener;
import app.dispatch.EventContext;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FsmFlowTest {

  /**
   * Listener method names in call order, appended by every proxy call. The test clears the list
   * before each step it checks.
   */
  private final List<String> calls = new ArrayList<>();
  /**
   * Every argument of every listener call, flattened in order. The indexes read below hold only
   * because the list is cleared just before the face event.
   */
  private final List<Object> args = new ArrayList<>();

  /**
   * The proxy records any listener method without a hand-written stub and returns null for all of
   * them. A listener method with a primitive return type would throw on that null.
   */
  private FsmFlow newFlow() {
    FsmFlow.FsmListener listener = (FsmFlow.FsmListener) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {FsmFlow.FsmListener.class},
        (proxy, method, a) -> {
          calls.add(method.getName());
          // Proxy passes null rather than an empty array for a method with no parameters.
          if (a != null) {
            for (Object o : a) {
              args.add(o);
            }
          }
          return null;
        });
    return new FsmFlow(listener);
  }

  private void send(FsmFlow flow, EventContext event) {
    flow.sendEvent(event);
    // Idling runs what sendEvent posted to the main looper, so the listener calls are recorded
    // before the next assert.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void eventsMoveTheStateAndRunTheirActionsAndListeners() {
    FsmFlow flow = newFlow();
    send(flow, EventContext.of("START"));
    assertEquals(CaptureState.INTRO_SCREEN, flow.getState().getState());
    assertEquals(List.of("onStateChanged", "showIntroScreen"), calls);

    calls.clear();
    send(flow, EventContext.of("GET_STARTED"));
    assertEquals(CaptureState.PRE_RECORDING, flow.getState().getState());
    assertEquals(List.of("onStateChanged", "activatePreRecordingScreen"), calls);

    // Context values reach the action's @ContextKey parameters.
    calls.clear();
    args.clear();
    RectF rect = new RectF(1, 2, 3, 4);
    send(flow, EventContext.of("PRE_RECORDING_FACE_EVENT")
        .put("result", DistanceListener.DistanceState.TooClose).put("faceRect", rect));
    assertEquals(List.of("onStateChanged", "onFaceEvent"), calls);
    // The indexes count from the first argument of onStateChanged, because both calls append to
    // the cleared list in that order.
    assertEquals(DistanceListener.DistanceState.TooClose, args.get(1));
    assertSame(rect, args.get(2));

    // An event with no transition from the current state changes nothing.
    calls.clear();
    send(flow, EventContext.of("START_UPLOAD"));
    assertEquals(CaptureState.PRE_RECORDING, flow.getState().getState());
    // Not even onStateChanged is called, so an ignored event is silent to the listener.
    assertEquals(List.of(), calls);

    // From PRE_RECORDING, START_RECORDING leads to RECORDING and ERROR leads to ERROR. RE_RECORD
    // then goes back to PRE_RECORDING, not to the intro screen.
    send(flow, EventContext.of("START_RECORDING"));
    assertEquals(CaptureState.RECORDING, flow.getState().getState());
    send(flow, EventContext.of("ERROR"));
    assertEquals(CaptureState.ERROR, flow.getState().getState());
    send(flow, EventContext.of("RE_RECORD"));
    assertEquals(CaptureState.PRE_RECORDING, flow.getState().getState());
  }
}
