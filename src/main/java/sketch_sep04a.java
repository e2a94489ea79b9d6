/*
 * Animates twenty glowing particle bursts with Processing on a black 800x600 canvas. Each frame,
 * draw has every Explosion paint and move its circles, then grow or shrink. An Explosion starts
 * with one circle at a random spot and colour. Each growth step appends a circle placed near the
 * newest one, sharing its colour and glow image. Once more than 100 circles exist, one is removed
 * per frame until only the first remains.
 */
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PGraphics;

public class sketch_sep04a extends PApplet {
	final int NUM_EXPLOSIONS = 20;
	Explosion[] fireworks = new Explosion[NUM_EXPLOSIONS];

	public void settings() {
		size(800, 600, P3D);
	}

	public void setup() { 
		background(0);
		noStroke();
		for (int i = 0; i < NUM_EXPLOSIONS; i++) {
			fireworks[i] = new Explosion();
		}
	}

	public void draw() {
		background(0);
		Explosion e;
		for (int i = 0; i < NUM_EXPLOSIONS; i++) {
			e = fireworks[i];
			// Draw runs before Grow so the newest circle has rendered its frame before Grow copies
			// that frame into the next circle; otherwise the new circle would start with a null
			// frame.
			e.Draw();
			e.Grow();
		}
	}

	class Coord {
		private final float MAX_Z = 100.f;

		public float x, y, z;

		public Coord() {
			x = random(0, width);
			y = random(0, height);
			z = random(0, MAX_Z);
		}

		public Coord(float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

	}

	class Vertex extends Coord {
		private Vector myVector;

		public Vertex() {
			super();
			InitVector();
		}

		public Vertex(float x, float y, float z) {
			super(x, y, z);
			InitVector();
		}

		private void InitVector() {
			// Each velocity component lies in [-3, 3) pixels per frame.
			float xRand = random(-3f, 3f), yRand = random(-3f, 3f), zRand = random(-3f, 3f);

			myVector = new Vector(xRand, yRand, zRand);
		}

		public void Move() {
			x += myVector.x;
			y += myVector.y;
			z += myVector.z;
		}
	}

	class Vector extends Coord {
		public Vector() {
			super();
		}

		public Vector(float x, float y, float z) {
			super(x, y, z);
		}
	}

	class Colour {
		public int r, g, b, a;

		public Colour() {
			r = (int) random(32, 255);
			g = (int) random(32, 255);
			b = (int) random(32, 255);
			a = 255;
		}

		public Colour(int r, int g, int b, int a) {
			this.r = r;
			this.g = g;
			this.b = b;
			this.a = a;
		}

		public Colour GetDarkened(int step) {
			// Every channel, alpha included, is clamped at 0, so heavy darkening also fades a ring
			// out.
			int newR = max(0, r - step), newG = max(0, g - step), newB = max(0, b - step), newA = max(0, a - step);
			return new Colour(newR, newG, newB, newA);
		}
	}

	class FCircle {
		private float numRings = 50;

		private final float RING_INCREASE_AMOUNT = 0.1f;

		private Vertex myPoint;
		private Colour myColor;
		private final int MAX_RADIUS = 20;
		private PGraphics myFrame = null;

		public FCircle() {
			myPoint = new Vertex();
			myColor = new Colour();
		}

		public FCircle(Vertex point, Colour color) {
			myColor = color;
			myPoint = point;
		}

		public FCircle(Vertex point, Colour color, PGraphics frame) {
			myColor = color;
			myPoint = point;
			myFrame = frame;
		}

		public void Draw() {
			if (myFrame == null) {
				Render();
			}
			// The whole 80x80 buffer is scaled into a 20x20 square whose top-left corner is the
			// point; z is ignored, and ADD makes overlapping glows brighten.
			blend(myFrame, 0, 0, myFrame.width, myFrame.height, (int) myPoint.x, (int) myPoint.y, MAX_RADIUS, MAX_RADIUS, ADD);
		}

		private void Render() {
			PGraphics pg = createGraphics(4 * MAX_RADIUS, 4 * MAX_RADIUS, P3D);
			
			pg.beginDraw();
			
			pg.background(0.0f, 0.0f, 0.0f, 0.0f);
			pg.noStroke();

			int step = GetStep();

			int mySize;
			Colour shapeColor;
			// Draw rings from the outermost (darkest) to the innermost (brightest)
			for (int i = (int) numRings; i > 0; i--) {
				// With 50 rings the step is 256/50 truncated to 5, so the diameter works out to
				// i*2: 100 for the outermost ring and 2 for the innermost.
				mySize = PApplet.parseInt(i * step * MAX_RADIUS / numRings);
				// Outer rings darken more: i=50 subtracts 250, leaving alpha 5, while i=1
				// subtracts only 5.
				shapeColor = myColor.GetDarkened(i * step);
				pg.fill(shapeColor.r, shapeColor.g, shapeColor.b, shapeColor.a);
				pg.ellipse(MAX_RADIUS * 2, MAX_RADIUS * 2, mySize, mySize);
			}
			
			pg.endDraw();
			
			myFrame = pg;
		}

		public PGraphics GetFrame() {
			return myFrame;
		}

		public void Move() {
			myPoint.Move();
		}

		public Vertex GetVertex() {
			return myPoint;
		}

		public Colour GetColor() {
			return myColor;
		}

		private int GetStep() {
			return (int) (256.f / numRings);
		}
	}

	class Explosion {
		private ArrayList<FCircle> myCircles = new ArrayList<FCircle>();
		private final float MAX_OFFSET = 5;
		private final int MAX_PARTICLES = 100;
		private boolean growing = true;

		public Explosion() {
			myCircles.add(new FCircle());
		}

		public void Draw() {
			FCircle circle;
			for (int i = 0; i < myCircles.size(); i++) {
				circle = myCircles.get(i);
				circle.Draw();
				// Circle 0 stays put as the burst's anchor; the other circles drift by their own
				// velocity.
				if (i != 0)
					circle.Move();
			}
		}

		public void Grow() {
			if (!growing) {
				Shrink();
			} else {
				FCircle prevCircle = myCircles.get(myCircles.size() - 1);
				Vertex prevVertex = prevCircle.GetVertex();
				// The new point lies within 5 pixels of the previous one on each axis and gets a
				// fresh random velocity.
				Vertex newVertex = new Vertex(prevVertex.x + random(-MAX_OFFSET, MAX_OFFSET), prevVertex.y + random(-MAX_OFFSET, MAX_OFFSET), prevVertex.z + random(-MAX_OFFSET, MAX_OFFSET));
				myCircles.add(new FCircle(newVertex, prevCircle.GetColor(), prevCircle.GetFrame()));
			}
			if (myCircles.size() > MAX_PARTICLES) {
				growing = false;
			}
		}

		private void Shrink() {
			// Removes the oldest circle after the anchor; Grow only calls this while at least two
			// circles exist.
			myCircles.remove(1);
			if (myCircles.size() < 2) {
				growing = true;
			}
		}
	}

	static public void main(String args[]) {
		PApplet.main(new String[] { "--bgcolor=#F0F0F0", "sketch_sep04a" });
	}
}
