package com.belbeza.lucid.mobile.core.model;

/**
 * The lowest and highest value a numeric feature is scored with; -1 and -1 when unscored.
 */
public class NumericRange {

	private final double lower;
	private final double upper;

	public NumericRange(double lower, double upper) {
		this.lower = lower;
		this.upper = upper;
	}

	public double getLower() {
		return lower;
	}

	public double getUpper() {
		return upper;
	}

	@Override
	public String toString() {
		return "NumericRange{" + lower + ", " + upper + "}";
	}
}
