/*
 * Splits an image into rows by columns tiles of one fixed size and builds each tile as a new
 * ImageData on request. The source pixels are read once in the constructor and kept until dispose.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.jetbrains.annotations.NotNull;

/**
 * Cuts an image into a grid of equally sized parts.
 */
final class ImageSplitter {

    private final int partWidth;
    private final int partHeight;
    private ImageData data;

    ImageSplitter(int rows, int columns, @NotNull Image image) {
        this.data = image.getImageData();
        // Integer division drops any remainder: a 100-pixel-wide image in 3 columns gives 33-pixel
        // parts, and the last pixel column is never copied.
        this.partWidth = data.width / columns;
        this.partHeight = data.height / rows;
    }

    @NotNull
    ImageData getPart(int row, int column) {
        // The part keeps the source depth and palette, so the raw pixel values can be copied
        // unchanged.
        final ImageData part = new ImageData(partWidth, partHeight, data.depth, data.palette);
        part.transparentPixel = data.transparentPixel;
        final int x0 = column * partWidth;
        final int y0 = row * partHeight;
        final int[] pixels = new int[partWidth];
        final byte[] alphas = new byte[partWidth];
        for (int y = 0; y < partHeight; y++) {
            data.getPixels(x0, y0 + y, partWidth, pixels, 0);
            part.setPixels(0, y, partWidth, pixels, 0);
            // Alpha is copied row by row only when the source has per-pixel alpha; otherwise the
            // single global alpha is taken over below.
            if (data.alphaData != null) {
                data.getAlphas(x0, y0 + y, partWidth, alphas, 0);
                part.setAlphas(0, y, partWidth, alphas, 0);
            }
        }
        if (data.alphaData == null) {
            part.alpha = data.alpha;
        }
        return part;
    }

    /**
     * getPart must not be called after this, since data is then null.
     */
    void dispose() {
        data = null;
    }
}
