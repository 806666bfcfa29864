/*
 * Checks that PageSequencer, with a page count of 2 and each of the seven frames selected in turn,
 * hands out every frame exactly once across its pages. It runs both when the first pages come from
 * loadFirstPages and when paging starts straight with loadNextPages. drain collects pages until an
 * empty one and then sorts them, so order is ignored, but a duplicate or a missing frame makes the
 * list differ from FRAMES.
 */
package app.imageloader;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Frame paging: whatever frame is selected, every frame is asked for once. */
public class PageSequencerTest {

    static final List<Integer> FRAMES = Arrays.asList(0, 1, 2, 3, 4, 5, 6);

    private static List<Integer> drain(PageSequencer sequencer, List<Integer> first) {
        List<Integer> all = new ArrayList<>(first);
        // An empty page ends paging. A sequencer that never returned an empty list would keep this
        // loop running forever.
        for (List<Integer> next = sequencer.loadNextPages(); !next.isEmpty(); next = sequencer.loadNextPages()) {
            all.addAll(next);
        }
        Collections.sort(all);
        return all;
    }

    @Test
    public void everyFrameIsLoadedOnceFromAnySelection() {
        for (int selected : FRAMES) {
            // A fresh sequencer for each case, so no state carries over between selections or
            // between the two ways of starting.
            PageSequencer ahead = new PageSequencer();
            ahead.setCount(2);
            ahead.reset(FRAMES, selected);
            assertEquals("preloading, selected " + selected, FRAMES, drain(ahead, ahead.loadFirstPages()));

            PageSequencer plain = new PageSequencer();
            plain.setCount(2);
            plain.reset(FRAMES, selected);
            assertEquals("selected " + selected, FRAMES, drain(plain, Collections.<Integer>emptyList()));
        }
    }
}
