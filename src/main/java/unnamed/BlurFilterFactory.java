package unnamed;

import java.awt.image.BufferedImageOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

/**
 * One-dimensional Gaussian blurs, used twice (across, then down) for soft text shadows.
 */
final class BlurFilterFactory
{
    private BlurFilterFactory()
    {
    }

    /**
     * A kernel of 2 * radius + 1 Gaussian weights (sigma = radius / 3) that sum to 1, laid along
     * a row or a column. Edge pixels are left as they are.
     */
    static BufferedImageOp createFilter(int radius, boolean horizontal)
    {
        int size = radius * 2 + 1;
        float data[] = new float[size];
        float sigma = radius / 3.0F;
        float twoSigmaSquare = 2.0F * sigma * sigma;
        float total = 0.0F;
        for(int i = -radius; i <= radius; i++)
        {
            float weight = (float)Math.exp(-(i * i) / twoSigmaSquare);
            data[i + radius] = weight;
            total += weight;
        }
        for(int i = 0; i < size; i++)
            data[i] /= total;
        Kernel kernel = horizontal ? new Kernel(size, 1, data) : new Kernel(1, size, data);
        return new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, null);
    }
}
