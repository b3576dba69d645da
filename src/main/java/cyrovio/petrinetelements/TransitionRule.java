/*
 * Lists three transition rule kinds: WEAK, STRONG and STRONG_WITH_SIDE_CONDITION.
 */
package cyrovio.petrinetelements;

public enum TransitionRule {
	WEAK, STRONG, STRONG_WITH_SIDE_CONDITION
}
