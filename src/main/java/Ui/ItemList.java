package Ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;

/**
 * Search and scrolling for a list screen. The screen rebuilds its widgets on each change, so the
 * query and the scroll offset live here, across the screen's re-inits.
 */
public final class ItemList<T> {

	/**
	 * maxRows: the rows that fit between top and bottom; totalEntries: the entries to show;
	 * maxOffset: the largest scroll offset, in rows.
	 */
	public record ScrollInfo(int maxRows, int totalEntries, int maxOffset, int rowHeight) {}

	private final Function<T, String> searchText;
	private String query = "";
	private int scrollOffset = 0;

	public ItemList(Function<T, String> searchText) {
		this.searchText = searchText;
	}

	/**
	 * A new search field showing the current query. Each change stores the query, scrolls back to
	 * the top and runs onChange.
	 */
	public class_342 createSearchField(class_327 textRenderer, int x, int y, int w, int h, class_2561 placeholder, Runnable onChange) {
		return InputFields.create(textRenderer, x, y, w, h, placeholder, query, 64, s -> {
			query = s;
			scrollOffset = 0;
			onChange.run();
		});
	}

	/** The entries whose search text contains the query, case ignored; a null list gives none. */
	public List<T> getFilteredEntries(List<T> entries) {
		List<T> out = new ArrayList<>();
		if (entries == null) return out;
		// Spaces around the query are ignored, and a blank query keeps every entry.
		String q = query.trim().toLowerCase(Locale.ROOT);
		for (T e : entries) {
			// Both sides are lower-cased with Locale.ROOT, so matching doesn't change with the
			// default locale.
			if (q.isEmpty() || searchText.apply(e).toLowerCase(Locale.ROOT).contains(q)) out.add(e);
		}
		return out;
	}

	/** Null where no row fits between top and bottom. */
	public ScrollInfo getScrollInfo(List<T> entries, int top, int bottom, int rowHeight, int perRow) {
		// A rowHeight of 0 or less gives no rows instead of dividing by zero. E.g. top 40, bottom
		// 200 and rowHeight 20 give 8 rows.
		int maxRows = rowHeight > 0 ? (bottom - top) / rowHeight : 0;
		if (maxRows <= 0) return null;
		// Rounded up: 10 entries at 3 per row make 4 rows. perRow must be above 0.
		int totalRows = (entries.size() + perRow - 1) / perRow;
		// With 4 rows and 8 fitting, maxOffset is 0 and nothing scrolls.
		return new ScrollInfo(maxRows, entries.size(), Math.max(0, totalRows - maxRows), rowHeight);
	}

	/**
	 * Keeps the stored offset within 0 to maxOffset, e.g. after the entries shrank.
	 */
	public void clampScroll(ScrollInfo si) {
		scrollOffset = Math.max(0, Math.min(scrollOffset, si.maxOffset()));
	}

	/** The first row shown. */
	public int getScrollOffset() {
		return scrollOffset;
	}

	/**
	 * One row per wheel step, against the wheel: a positive amount scrolls up. Where the offset
	 * changed, reinit runs and true is returned.
	 */
	public boolean handleMouseScroll(List<T> entries, int top, int bottom, int rowHeight, int perRow, double amount, Runnable reinit) {
		ScrollInfo si = getScrollInfo(entries, top, bottom, rowHeight, perRow);
		if (si == null || amount == 0) return false;
		// signum turns any positive amount into one row up and any negative amount into one row
		// down, whatever its size.
		int next = Math.max(0, Math.min(scrollOffset - (int) Math.signum(amount), si.maxOffset()));
		// At either end the offset stays, so reinit is skipped and false is returned.
		if (next == scrollOffset) return false;
		scrollOffset = next;
		reinit.run();
		return true;
	}

	/** A track and a thumb where there are more rows than fit; nothing otherwise. */
	public void drawScrollbar(class_332 context, ScrollInfo si, int top, int x, int width, int perRow) {
		if (si == null) return;
		int totalRows = (si.totalEntries() + perRow - 1) / perRow;
		if (totalRows <= si.maxRows()) return;
		int trackHeight = si.maxRows() * si.rowHeight();
		// The thumb shows the visible share and is at least 8 high: 8 of 32 rows on a 160 high
		// track give 40.
		int thumbHeight = Math.max(8, trackHeight * si.maxRows() / totalRows);
		// Max(1, ...) avoids dividing by zero. With track 160, thumb 40, offset 12 and maxOffset
		// 24, the thumb sits 60 below top. At maxOffset its bottom meets the track's bottom.
		int thumbY = top + (trackHeight - thumbHeight) * scrollOffset / Math.max(1, si.maxOffset());
		context.method_25294(x, top, x + width, top + trackHeight, 0xFF202020);
		context.method_25294(x, thumbY, x + width, thumbY + thumbHeight, 0xFF909090);
	}
}
