/*
 * Gaussian-blur image operation with a default radius of 2. filter passes the images to a
 * BoxBlurFilter built with radius/3 on both axes and 3 as its third argument. The constructor also
 * builds a normalized one-dimensional Gaussian weight array.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.awt.image.Kernel;

public final class GaussianBlurFilter extends AbstractImageOp {
	private float	radius;

	public GaussianBlurFilter() {
		this(2);
	}

	public GaussianBlurFilter(float radius) {
		this.radius = radius;
		int variance, dimension;
		// The weight array has 2*ceil(radius)+1 taps; radius 2 gives variance 2 and 5 taps at
		// offsets -2..2.
		float[] matrix = new float[dimension = ((variance = (int) Math
																  .ceil(radius)) << 1)
				+ 1];
		float sigma = radius / 3;
		float denominator = 2 * sigma * sigma;
		float constant = (float) Math.sqrt(6.283185F * sigma);

		float radiusSquare = radius * radius;
		float total = 0.0000F;
		int row = 0;
		for (int index = -variance; index <= variance; index++) {
			float phase;
			// Taps farther from the centre than radius get weight 0; with radius 2.5, offsets ±3
			// give 9 > 6.25 and are zeroed.
			if ((phase = index * index) > radiusSquare)
				matrix[row] = 0;
			else
				matrix[row] = (float) Math.exp(-phase / denominator)
						/ constant;
			total += matrix[row];
			row++;
		}
		// Dividing by total makes the weights sum to 1, so the constant factor cancels out.
		for (int index = 0; index < dimension; index++)
			matrix[index] /= total;
		Kernel kernel = new Kernel(dimension, 1, matrix);
	}

	public final BufferedImage filter(BufferedImage src, BufferedImage dst) {
		// Blurs with sigma radius/3 on both axes through BoxBlurFilter.
		return new BoxBlurFilter(this.radius / 3, this.radius / 3, 3)
										  .filter(src, dst);
	}

	public final String toString() {
		return "Blur/Gaussian Blur...";
	}
}
