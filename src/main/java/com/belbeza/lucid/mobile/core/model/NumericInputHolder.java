package com.belbeza.lucid.mobile.core.model;

/**
 * A value entered for a numeric feature: a single value (min == max) or a range. Equal when
 * both bounds are equal; toString gives the text shown for it ("5", "2.5-10").
 */
public class NumericInputHolder {

	private final double min;
	private final double max;

	public NumericInputHolder(double value) {
		this(value, value);
	}

	public NumericInputHolder(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	private boolean isRange() {
		return Double.compare(min, max) != 0;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof NumericInputHolder)) {
			return false;
		}
		NumericInputHolder that = (NumericInputHolder) other;
		return Double.compare(min, that.min) == 0 && Double.compare(max, that.max) == 0;
	}

	@Override
	public int hashCode() {
		return 31 * Double.valueOf(min).hashCode() + Double.valueOf(max).hashCode();
	}

	@Override
	public String toString() {
		return isRange() ? format(min) + "-" + format(max) : format(min);
	}

	private static String format(double value) {
		if (value == Math.rint(value) && !Double.isInfinite(value)) {
			return Long.toString((long) value);
		}
		return Double.toString(value);
	}
}
