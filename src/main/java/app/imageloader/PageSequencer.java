/*
 * Plans the order of page loads around a selected page. reset copies the page list, and
 * loadFirstPages returns the first batch, holds back two right-side pages in nextPages and queues
 * the remaining ranges in pending. Each loadNextPages call returns the held-back pages first, then
 * later batches drained from pending by pollMiddles. pollMiddle takes the middle of the first
 * queued range and puts its two halves at the tail, so ranges are split breadth-first. Call reset
 * before either load method.
 */
package app.imageloader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Orders page loads: the selected page first, then the middle pages of the ranges on either side of it,
 * splitting each range again at its middle on every pass.
 */
public class PageSequencer {

    /**
     * Split returns subList views of this list and pending holds them, so its contents must only
     * change through reset, which also drops pending.
     */
    public final ArrayList<Integer> pages = new ArrayList<>();

    /**
     * Pages held back by loadFirstPages; the next loadNextPages call returns them whole and clears
     * this field.
     */
    public List<Integer> nextPages;
    /**
     * Queue of ranges not yet split; null after reset until one of the load methods builds it.
     */
    public PageQueue pending;
    /**
     * Slot of the selected page in pages, or -1 when it is absent, in which case split falls back
     * to the middle.
     */
    public int index;

    /**
     * Batch size for loadNextPages only; loadFirstPages uses its own fixed batch of five.
     */
    public int count = 5;

    public void setCount(int count) {
        this.count = count;
    }

    public void reset(List<Integer> pageNames, int selected) {
        // selected is boxed, so indexOf looks up the page value rather than using it as a list
        // position.
        index = pageNames.indexOf(selected);
        pages.clear();
        pages.addAll(pageNames);
        pending = null;
        nextPages = null;
    }

    public List<Integer> loadFirstPages() {
        PageSplit split = split(index, pages);

        final int
                pivot = split.pivot;
        List<Integer>
                left = split.left,
                right = split.right;

        List<Integer> feed = new ArrayList<>();

        // Worked example: pages 1..9 with 5 selected give feed [5,3,2,4,1]; the right range yields
        // [8,7] into nextPages, and pending is left holding [9] and [6].
        int fetchCount = 5;

        if (pivot != -1) {
            feed.add(pivot);
            fetchCount--;
        }

        PageQueue
                leftQueue = new PageQueue(left),
                rightQueue = new PageQueue(right);

        List<Integer> front = pollMiddles(leftQueue, fetchCount),
                back = pollMiddles(rightQueue, 2);

        feed.addAll(front);

        nextPages = back;

        // Ranges left over on both sides are alternated, with the side that has more leading. The
        // unmodifiable result is copied into a mutable PageQueue.
        List<List<Integer>> pending = interleave(leftQueue, rightQueue);
        this.pending = new PageQueue(pending);

        return feed;
    }

    public final List<Integer> peekFirst(PageQueue queue) {
        // Returns null for both a null queue and an empty one, so callers need only one check.
        return queue == null || queue.isEmpty() ?
                null : queue.get(0);
    }

    public final Integer pollMiddle(PageQueue queue) {
        List<Integer> firstList = peekFirst(queue);

        Integer pick;

        if (firstList == null || firstList.isEmpty()) {
            pick = null;
        } else {

            // size/2 picks the upper middle on even sizes: [1,2,3,4] gives 3 and queues [1,2] and
            // [4].
            int middle = (firstList.size() / 2);
            pick = firstList.get(middle);

            // The picked range is removed first and its halves go to the tail, behind ranges that
            // were already waiting.
            queue.remove(0);

            int start = middle + 1,
                    end = firstList.size();

            if (middle > 0) {
                // Slice before middle.
                queue.add(firstList.subList(0, middle));
            }

            if (end > start) {
                // Slice after middle.
                List<Integer> afterList = firstList.subList(start, end);
                queue.add(afterList);
            }
        }

        return pick;
    }

    public final List<Integer> pollMiddles(PageQueue queue, int fetchCount) {
        ArrayList<Integer> middles = new ArrayList<>();

        // Stops at fetchCount or as soon as the queue runs dry; a fetchCount of zero or less
        // returns an empty list.
        while (middles.size() < fetchCount) {
            Integer page = pollMiddle(queue);
            if (page == null) break;
            middles.add(page);
        }

        return middles;
    }

    public List<Integer> loadNextPages() {
        if (nextPages != null && !nextPages.isEmpty()) {
            List<Integer> pages = nextPages;
            nextPages = null;
            return pages;
        }

        int pivot = -1;

        // If loadFirstPages has not run since reset, pending is built here with the left range
        // ahead of the right, and this batch also carries the pivot.
        if (pending == null) {
            PageSplit split = split(index, this.pages);
            pivot = split.pivot;

            this.pending = new PageQueue(split.left);
            if (!split.right.isEmpty()) {
                pending.add(split.right);
            }
        }

        // The pivot counts toward the batch: with count 5, a first call returns the pivot plus up
        // to four middles.
        int fetchCount = count;

        ArrayList<Integer> submit = new ArrayList<>();

        if (pivot != -1) {
            submit.add(pivot);
            fetchCount--;
        }

        List<Integer> middles = pollMiddles(pending, fetchCount);
        submit.addAll(middles);

        return submit;
    }

    public static class PageQueue extends ArrayList<List<Integer>> {

        public PageQueue(List<Integer> pending) {
            if (!pending.isEmpty()) {
                add(pending);
            }
        }

        public PageQueue(Collection<List<Integer>> pending) {
            if (!pending.isEmpty()) {
                addAll(pending);
            }
        }
    }

    /**
     * Starts with the longer list, and ties count right as longer: left [a,b,c] with right [x]
     * gives a,x,b,c.
     */
    public static <T> List<T> interleave(final List<? extends T> left, final List<? extends T> right) {
        final ArrayList<T> result = new ArrayList<T>(left.size() + right.size());

        final List<? extends T>
                longer = left.size() > right.size() ? left : right,
                shorter = left.size() > right.size() ? right : left;

        for (int i = 0; i < shorter.size(); i++) {
            result.add(longer.get(i));
            result.add(shorter.get(i));
        }

        // Appends whatever remains of the longer list after the pairs.
        result.addAll(longer.subList(shorter.size(), longer.size()));

        return Collections.unmodifiableList(result);
    }

    public static class PageSplit {

        public int pivot;
        public List<Integer> left;
        public List<Integer> right;

        public PageSplit(int pivot, List<Integer> left, List<Integer> right) {
            this.pivot = pivot;
            this.left = left;
            this.right = right;
        }
    }

    /**
     * An empty list gives pivot -1 and empty sides. An out-of-range index falls back to the
     * middle, so seven pages use slot 3. left and right are views of pages.
     */
    public static PageSplit split(int index, List<Integer> pages) {
        if (pages.isEmpty()) {
            return new PageSplit(-1, Collections.<Integer>emptyList(), Collections.<Integer>emptyList());
        }

        if (index < 0 || index > pages.size() - 1) {
            index = pages.size() / 2;
        }

        int pivot = pages.get(index);

        List<Integer>
                left = pages.subList(0, index),
                right = pages.subList(index + 1, pages.size());

        return new PageSplit(pivot, left, right);
    }

    /**
     * Empty pages and -1 leave index at -1, so the next split yields pivot -1.
     */
    public void clear() {
        reset(Collections.<Integer>emptyList(), -1);
    }
}
