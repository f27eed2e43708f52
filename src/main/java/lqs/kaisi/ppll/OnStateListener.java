/*
 * Callback that receives a new state, as an int code, through OnStateChanged.
 */
package lqs.kaisi.ppll;

public interface OnStateListener {

	public void OnStateChanged(int nState);

}
