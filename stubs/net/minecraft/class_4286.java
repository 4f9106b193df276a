// Stand-in for Minecraft's CheckboxWidget and its builder: a press flips it and calls its callback.
package net.minecraft;

public class class_4286 extends class_4264 {
	private boolean checked;
	private final class_8930 callback;

	private class_4286(int x, int y, int maxWidth, class_2561 message, boolean checked, class_8930 callback) {
		super(x, y, maxWidth, 17, message);
		this.checked = checked;
		this.callback = callback;
	}

	public static class_8929 method_54787(class_2561 message, class_327 textRenderer) {
		return new class_8929(message);
	}

	@Override
	public void method_25306() {
		checked = !checked;
		callback.onValueChange(this, checked);
	}

	public boolean method_20372() {
		return checked;
	}

	public interface class_8930 {
		void onValueChange(class_4286 checkbox, boolean checked);
	}

	public static class class_8929 {
		private final class_2561 message;
		private int x, y, maxWidth;
		private boolean checked;
		private class_8930 callback = (checkbox, value) -> {};

		private class_8929(class_2561 message) {
			this.message = message;
		}

		public class_8929 method_54789(int x, int y) {
			this.x = x;
			this.y = y;
			return this;
		}

		public class_8929 method_61131(int maxWidth) {
			this.maxWidth = maxWidth;
			return this;
		}

		public class_8929 method_54794(boolean checked) {
			this.checked = checked;
			return this;
		}

		public class_8929 method_54791(class_8930 callback) {
			this.callback = callback;
			return this;
		}

		public class_4286 method_54788() {
			return new class_4286(x, y, maxWidth, message, checked, callback);
		}
	}
}
