/*
 * Checks that CarouselImageLoader reports completion exactly once, both when the budget runs out
 * before the items and when the items run out before the budget.
 */
package in.netcore.smartechfcm.carousel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarouselImageLoaderTest {

    // Each load fails at once, so every item ends a load; returns how often completion was reported.
    private static int completions(int items, int budget) throws InterruptedException {
        ArrayList<CarouselItem> list = new ArrayList<>();
        for (int i = 0; i < items; i++) {
            list.add(new CarouselItem("none://image/" + i, "Title"));
        }
        AtomicInteger completed = new AtomicInteger();
        new CarouselImageLoader(RuntimeEnvironment.getApplication(), list, budget, completed::incrementAndGet).start();
        // Waits about 25 × 20 ms = 500 ms in total. Each round idles the main looper so that
        // callbacks posted to it actually run.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return completed.get();
    }

    @Test
    public void completionIsReportedOnceWhenTheBudgetOrTheItemsRunOut() throws InterruptedException {
        // Three items with a budget of 2, and two items with a budget of 3, must each give a
        // single report, never one per item.
        assertEquals(1, completions(3, 2));
        assertEquals(1, completions(2, 3));
    }
}
