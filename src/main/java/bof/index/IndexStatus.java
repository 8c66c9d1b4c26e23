/*
 * States of the resource index: empty, ready or disabled.
 */
package bof.index;

public enum IndexStatus {
	EMPTY, READY, DISABLED
}
