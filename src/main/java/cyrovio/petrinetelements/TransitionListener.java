/*
 * A callback that carries out firing for a Transition and reports whether it is enabled.
 */
package cyrovio.petrinetelements;

public interface TransitionListener {

	public void fire(Transition transition);

	public boolean isEnabled(Transition transition);

}
