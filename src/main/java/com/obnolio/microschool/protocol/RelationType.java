/*
 * Parent-child relation. Each constant holds a byte value one above its ordinal, because the
 * constants are declared in value order.
 */
package com.obnolio.microschool.protocol;

/**
 * 家长与孩子的关系。value 从 1 起，按 setting_identity_kinds_names 的顺序（名字下标 = value - 1）。
 */
public enum RelationType {
	FATHER(1), MOTHER(2), GRANFATHER(3), GRANDMOTHER(4), GRANDPA(5), GRANDMA(6), OTHERRELATIVE(7);

	public final byte value;

	RelationType(int value) {
		this.value = (byte) value;
	}
}
