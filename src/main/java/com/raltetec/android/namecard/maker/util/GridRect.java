/*
 * Holds a rectangle whose edges move in grid-sized steps as drag deltas arrive. Each coordinate,
 * grid size and minimum is a float kept as raw bits in an AtomicInteger, so single reads and
 * writes need no lock. moveBy() and resizeEdges() add each raw delta to an accumulator
 * (pendingPoint or pendingRect) and release movement only once the sum exceeds one grid cell, then
 * snap the moved edges to grid multiples. clearPending() drops the leftover sums.
 */
package com.raltetec.android.namecard.maker.util;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.concurrent.atomic.AtomicInteger;

public final class GridRect
{
    private final AtomicInteger left;
    private final AtomicInteger top;
    private final AtomicInteger right;
    private final AtomicInteger bottom;

    private final AtomicInteger gridX;
    private final AtomicInteger gridY;
    /**
     * When false, resizing steps only the left and top edges; right and bottom follow raw deltas.
     */
    private final boolean       snapEdges;

    /**
     * Per-edge sub-cell remainder of resize deltas not yet applied, guarded by its own monitor.
     */
    private final RectF   pendingRect  = new RectF();
    /**
     * Sub-cell remainder of move deltas in x and y, guarded by its own monitor.
     */
    private final PointF  pendingPoint = new PointF();

    // minimum size and optional limits
    private final AtomicInteger minWidth  = new AtomicInteger(Float.floatToIntBits(0f));
    /**
     * Both minimums start at 0f, so until resetMinSize() runs a resize can shrink the width to
     * zero.
     */
    private final AtomicInteger minHeight = new AtomicInteger(Float.floatToIntBits(0f));
    private final RectF         limits    = null;

    public GridRect(final float gridX, final float gridY, final boolean snapEdges)
    {
        this.left = new AtomicInteger(Float.floatToIntBits(0f));
        this.top = new AtomicInteger(Float.floatToIntBits(0f));
        this.right = new AtomicInteger(Float.floatToIntBits(0f));
        this.bottom = new AtomicInteger(Float.floatToIntBits(0f));
        this.gridX = new AtomicInteger(Float.floatToIntBits(gridX));
        this.gridY = new AtomicInteger(Float.floatToIntBits(gridY));
        this.snapEdges = snapEdges;
    }

    /**
     * Rounds to the nearest multiple with Math.round, which rounds halves up: snap(23, 10) = 20,
     * snap(25, 10) = 30, snap(-25, 10) = -20.
     */
    private static float snap(final float value, final float gridSize)
    {
        return Math.round(value / gridSize) * gridSize;
    }

    public final float getWidth()
    {
        return getRight() - getLeft();
    }

    private float getGridX()
    {
        return Float.intBitsToFloat(gridX.get());
    }

    public final float getHeight()
    {
        return getBottom() - getTop();
    }

    private float getGridY()
    {
        return Float.intBitsToFloat(gridY.get());
    }

    public final float getCenterX()
    {
        return (getLeft() + getRight()) * 0.5f;
    }

    public final float getCenterY()
    {
        return (getTop() + getBottom()) * 0.5f;
    }

    public final float getLeft()
    {
        return Float.intBitsToFloat(left.get());
    }

    /**
     * Sets the edges exactly as given, with no ordering check, snapping or minimum, and leaves the
     * accumulators untouched.
     */
    public final void setBounds(final float left, final float top, final float right, final float bottom)
    {
        this.left.set(Float.floatToIntBits(left));
        this.top.set(Float.floatToIntBits(top));
        this.right.set(Float.floatToIntBits(right));
        this.bottom.set(Float.floatToIntBits(bottom));
    }

    public final float getRight()
    {
        return Float.intBitsToFloat(right.get());
    }

    public final float getBottom()
    {
        return Float.intBitsToFloat(bottom.get());
    }

    /**
     * A size of 1 or less turns off stepping on that axis in moveBy and resizeEdges; stored
     * remainders are kept.
     */
    public final void setGridSize(final float gridX, final float gridY)
    {
        this.gridX.set(Float.floatToIntBits(gridX));
        this.gridY.set(Float.floatToIntBits(gridY));
    }

    public final void setWidth(final float newWidth)
    {
        final float newRight = getLeft() + newWidth;
        this.right.set(Float.floatToIntBits(newRight));
    }

    public final void setHeight(final float newHeight)
    {
        final float newBottom = getTop() + newHeight;
        this.bottom.set(Float.floatToIntBits(newBottom));
    }

    public final float getTop()
    {
        return Float.intBitsToFloat(top.get());
    }

    public final boolean contains(final float x, final float y)
    {
        return (getLeft() <= x) && (x <= getRight()) && (getTop() <= y) && (y <= getBottom());
    }

    /**
     * Raises both minimums from 0f to 10, which resizeEdges enforces from then on.
     */
    public final void resetMinSize()
    {
        minWidth.set(Float.floatToIntBits(10f));
        minHeight.set(Float.floatToIntBits(10f));
    }

    /**
     * Works in two stages. Under the pendingRect lock, each delta is added to its accumulator and
     * replaced by the snapped whole-cell amount, or by 0 while the sum is within one cell. Then,
     * if any delta is still non-zero, the new edges are checked against the minimum width and
     * snapped. Returns true only when some edge delta was released.
     */
    public final boolean resizeEdges(float dl, float dt, float dr, float db)
    {
        boolean moved = false;
        final float gridX = getGridX();
        final float gridY = getGridY();
        synchronized (pendingRect)
        {
            // An axis whose grid size is 1 or less skips accumulation, and its deltas pass
            // straight through.
            if (gridX > 1f)
            {
                pendingRect.left += dl;
                // With gridX 10, drags of 4, 4 and 4 give sums 4, 8 and 12; the third exceeds 10,
                // so dl becomes snap(12, 10) = 10 and 2 stays pending. The test is strict, so a
                // sum of exactly 10 waits for more.
                if (Math.abs(pendingRect.left) > gridX)
                {
                    dl = snap(pendingRect.left, gridX);
                    pendingRect.left -= dl;
                }
                else dl = 0f;

                if (snapEdges)
                {
                    pendingRect.right += dr;
                    if (Math.abs(pendingRect.right) > gridX)
                    {
                        dr = snap(pendingRect.right, gridX);
                        pendingRect.right -= dr;
                    }
                    else dr = 0f;
                }
            }
            if (gridY > 1f)
            {
                pendingRect.top += dt;
                if (Math.abs(pendingRect.top) > gridY)
                {
                    dt = snap(pendingRect.top, gridY);
                    pendingRect.top -= dt;
                }
                else dt = 0f;

                if (snapEdges)
                {
                    pendingRect.bottom += db;
                    if (Math.abs(pendingRect.bottom) > gridY)
                    {
                        db = snap(pendingRect.bottom, gridY);
                        pendingRect.bottom -= db;
                    }
                    else db = 0f;
                }
            }
        }

        if ((dl != 0f) || (dt != 0f) || (dr != 0f) || (db != 0f))
        {
            final RectF bounds = this.limits;
            float left = getLeft();
            float top = getTop();
            float right = getRight();
            float bottom = getBottom();
            final float newLeft = left + dl;
            final float newTop = top + dt;
            final float newRight = right + dr;
            final float newBottom = bottom + db;

            final float minWidth = Float.intBitsToFloat(this.minWidth.get());
            // Below the minimum width, a left-edge drag sets left to right minus minWidth, and
            // otherwise right becomes left plus minWidth; the opposite edge keeps its old place.
            // For example, left 0, right 20, minWidth 10 and dl 20 give left 10.
            if ((newRight - newLeft) < minWidth)
            {
                if (dl != 0) left = right - minWidth;
                else right = left + minWidth;
            }
            else
            {
                left = newLeft;
                right = newRight;
            }

            final float minHeight = Float.intBitsToFloat(this.minHeight.get());
            if ((newBottom - newTop) < minHeight)
            {
                if (dt != 0) top = bottom - minHeight;
                else bottom = top + minWidth;
            }
            else
            {
                top = newTop;
                bottom = newBottom;
            }

            final float currentGridX = getGridX();
            final float currentGridY = getGridY();
            // Moved edges are snapped again to the current grid, so an edge that started off-grid
            // lands on a line; for example, left 3 with dl 10 becomes snap(13, 10) = 10. Right and
            // bottom are snapped only when snapEdges is set.
            if (currentGridX > 1f)
            {
                if (dl != 0f) left = snap(left, currentGridX);
                if ((bounds != null) && (left < bounds.left)) left = bounds.left;

                if (snapEdges && (dr != 0f)) right = snap(right, currentGridX);
                if ((bounds != null) && (right > bounds.right)) right = bounds.right;
            }
            if (currentGridY > 1f)
            {
                if (dt != 0f) top = snap(top, currentGridY);
                if ((bounds != null) && (top < bounds.top)) top = bounds.top;

                if (snapEdges && (db != 0f)) bottom = snap(bottom, currentGridY);
                if ((bounds != null) && (bottom > bounds.bottom)) bottom = bounds.bottom;
            }
            setBounds(left, top, right, bottom);
            moved = true;
        }
        return moved;
    }

    /**
     * Moves the whole rectangle using the same accumulate-and-release scheme, with pendingPoint as
     * the accumulator. Returns true whenever a non-zero step was released, even if the bounds end
     * up unchanged.
     */
    public final boolean moveBy(float dx, float dy)
    {
        boolean result = false;
        final float gridX = getGridX();
        final float gridY = getGridY();

        synchronized (pendingPoint)
        {
            if (gridX > 1f)
            {
                pendingPoint.x += dx;
                if (Math.abs(pendingPoint.x) > gridX)
                {
                    dx = snap(pendingPoint.x, gridX);
                    pendingPoint.x -= dx;
                }
                else dx = 0f;
            }
            if (gridY > 1f)
            {
                pendingPoint.y += dy;
                if (Math.abs(pendingPoint.y) > gridY)
                {
                    dy = snap(pendingPoint.y, gridY);
                    pendingPoint.y -= dy;
                }
                else dy = 0f;
            }
        }

        if ((dx != 0f) || (dy != 0f))
        {
            final RectF bounds = this.limits;

            final float oldLeft = getLeft();
            final float oldTop = getTop();
            final float oldRight = getRight();
            final float oldBottom = getBottom();
            float newLeft = oldLeft + dx;
            float newTop = oldTop + dy;
            float newRight = oldRight + dx;
            float newBottom = oldBottom + dy;

            final float currentGridX = getGridX();
            final float currentGridY = getGridY();
            if (currentGridX > 1f)
            {
                // Only newLeft is snapped and newRight keeps the raw offset; for example, left 3,
                // right 53 and dx 10 give left 10 and right 63.
                newLeft = snap(newLeft, currentGridX);
                if ((bounds != null) && ((newLeft < bounds.left) || (newRight > bounds.right)))
                {
                    newLeft = oldLeft;
                    newRight = oldRight;
                }
            }

            if (currentGridY > 1f)
            {
                newTop = snap(newTop, currentGridY);
                if ((bounds != null) && ((newTop < bounds.top) || (newBottom > bounds.bottom)))
                {
                    newTop = oldTop;
                    newBottom = oldBottom;
                }
            }
            
            // Bounds are written only when the top-left corner changed after snapping; otherwise
            // right and bottom stay where they were too.
            if ((newLeft != oldLeft) || (newTop != oldTop))
            {
                setBounds(newLeft, newTop, newRight, newBottom);
            }
            result = true;
        }
        return result;
    }

    /**
     * Drops the sub-cell remainders of both moves and resizes so the next drag counts from zero,
     * clearing each under its own lock.
     */
    public final void clearPending()
    {
        synchronized(pendingPoint)
        {
            pendingPoint.x = pendingPoint.y = 0f;
        }
        synchronized (pendingRect)
        {
            pendingRect.set(0f, 0f, 0f, 0f);
        }
    }
}
