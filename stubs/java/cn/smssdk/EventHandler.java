/*
 * Stand-in for the Mob SMS code service, which is not here: only the members this app calls.
 */
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
