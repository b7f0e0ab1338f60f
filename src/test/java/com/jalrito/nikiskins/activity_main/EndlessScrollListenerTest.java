package com.jalrito.nikiskins.activity_main;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalrito.nikiskins.widget.EndlessScrollListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The paging rule the lists rest on: the threshold scales with the columns, one load at a time, reset starts over. */
@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {
    private final int[] shown = {0, 0}; // item count, last visible position
    private final List<Integer> pages = new ArrayList<>();
    private final EndlessScrollListener listener = new EndlessScrollListener(
            new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public int getItemCount() {
                    return shown[0];
                }

                @Override
                public int[] findLastVisibleItemPositions(int[] into) {
                    // Both columns end one apart; shown[1] is the further of the two.
                    return new int[] {shown[1], shown[1] - 1};
                }
            }, 2) {
        @Override
        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            // Records the page numbers asked for, in order.
            pages.add(page);
        }
    };

    private void scroll(int count, int last) {
        shown[0] = count;
        shown[1] = last;
        // dy 10 is a downward scroll; this test's onLoadMore never uses the view.
        listener.onScrolled(null, 0, 10);
    }

    @Test
    public void loadsTheNextPageOncePastThresholdAndStartsOverAfterReset() {
        listener.reset(); // as setupAdapter does when page 1 arrives
        scroll(30, 29);  // a short list (a search result) asks for no next page
        assertEquals(List.of(), pages);
        listener.reset();
        scroll(50, 20);  // 20 + 15 * 2 columns is not past 50
        assertEquals(List.of(), pages);
        // 21 + 30 = 51 passes 50, so page 2 is asked for.
        scroll(50, 21);
        scroll(50, 30);  // page 2 is still loading
        assertEquals(List.of(2), pages);
        scroll(100, 70); // page 2 arrived; 70 + 30 is not past 100
        // 71 + 30 = 101 passes 100, so page 3 is asked for.
        scroll(100, 71);
        assertEquals(Arrays.asList(2, 3), pages);

        listener.reset(); // pull-to-refresh or a new search
        assertEquals(1, listener.getCurrentPage());
        // After reset the same position asks for page 2 again.
        scroll(50, 21);
        assertEquals(Arrays.asList(2, 3, 2), pages);
    }
}
