/*
 * Tests a Processing sketch three ways. One test runs it in a window and samples the pixels at
 * frame 30. Another drives Explosion.Grow and reads its private circle list through reflection. A
 * third checks that Colour darkening floors each channel at zero. The rendering test passes its
 * results from the sketch thread through a shared array and a latch.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import processing.core.PApplet;

public class sketch_sep04aTest {
	@Test
	public void startedSketchShowsBrightGlowsOnBlack() throws Exception {
		// Holds the pixel total, bright pixels and pure-black pixels, in that order.
		final int[] counts = new int[3];
		final CountDownLatch seen = new CountDownLatch(1);
		sketch_sep04a sketch = new sketch_sep04a() {
			public void draw() {
				super.draw();
				if (frameCount == 30) {
					loadPixels();
					counts[0] = pixels.length;
					for (int p : pixels) {
						if (brightness(p) > 128) {
							counts[1]++;
						} else if (brightness(p) == 0) {
							counts[2]++;
						}
					}
					// Stopping the loop keeps later frames from changing counts after the latch is
					// released.
					noLoop();
					seen.countDown();
				}
			}
		};
		PApplet.runSketch(new String[] { "--bgcolor=#F0F0F0", "sketch_sep04a" }, sketch);
		// await returns false if frame 30 is not drawn within 60 seconds.
		assertTrue("no frame 30", seen.await(60, TimeUnit.SECONDS));
		assertEquals(800 * 600, counts[0]);
		assertTrue("bright pixels: " + counts[1], counts[1] > 2000);
		assertTrue("black pixels: " + counts[2], counts[2] > 800 * 600 / 2);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void explosionGrowsShrinksToItsFirstCircleAndGrowsAgain() throws Exception {
		sketch_sep04a.Explosion e = new sketch_sep04a().new Explosion();
		Field f = e.getClass().getDeclaredField("myCircles");
		f.setAccessible(true);
		ArrayList<Object> circles = (ArrayList<Object>) f.get(e);
		Object first = circles.get(0);
		for (int i = 0; i < 100; i++) {
			e.Grow();
		}
		// Each of 100 calls adds one circle to the starting one: 1 + 100 = 101.
		assertEquals(101, circles.size());
		for (int i = 0; i < 100; i++) {
			e.Grow();
		}
		// The next 100 calls are expected to remove one circle each, down to the original.
		assertEquals(1, circles.size());
		assertSame(first, circles.get(0));
		e.Grow();
		assertEquals(2, circles.size());
	}

	@Test
	public void darkenedColourStopsEachChannelAtZero() {
		sketch_sep04a.Colour c = new sketch_sep04a().new Colour(10, 200, 0, 5).GetDarkened(20);
		// Expected values: 10 - 20 floors at 0, 200 - 20 = 180, blue stays 0, and alpha 5 also
		// drops to 0.
		assertArrayEquals(new int[] { 0, 180, 0, 0 }, new int[] { c.r, c.g, c.b, c.a });
	}
}
