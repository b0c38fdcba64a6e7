package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given spacing around every card of a list (above the first one only), filled with the
 * given color.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mSpacing;

    public SpacingItemDecoration(int spacing, int color) {
        mSpacing = spacing;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(mSpacing, position == 0 ? mSpacing : 0, mSpacing, mSpacing);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (mPaint.getAlpha() != 0) {
            canvas.drawRect(0, 0, parent.getWidth(), parent.getHeight(), mPaint);
        }
    }
}
