/*
 * Immutable width-and-height pair with value equality, so two sizes with equal dimensions can be
 * swapped for each other as map keys or in comparisons.
 */
package com.elberio.gifcreator.media;

/**
 * Represents the size of an object.
 */
public final class Size {
    private final int width;
    private final int height;

    /**
     * Any int is accepted, including zero or negative values.
     */
    public Size(int width, int height) {
        this.width = width;
        this.height = height;

    }

    /**
     *
     * @return The width of the size
     */
    public final int getWidth() {
        return this.width;
    }

    /**
     *
     * @return The height of the size
     */
    public final int getHeight() {
        return this.height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            if (!(o instanceof Size)) {
                return false;
            }

            Size size = (Size) o;
            if (this.width != size.width) {
                return false;
            }

            return this.height == size.height;
        }
    }

    @Override
    public int hashCode() {
        // Combines both fields as width*31+height, consistent with equals comparing both fields.
        // For example, Size(2, 3) hashes to 2*31+3 = 65.
        int result = this.width;
        result = result * 31 + this.height;
        return result;
    }

    @Override
    public String toString() {
        return "Size(width=" + this.width + ", height=" + this.height + ")";
    }
}
