/*
 * Stand-in for the 趣米 (QuMi) SDK, an ad service that is not here: only the members this app calls.
 */
package com.qm.lo.inter;

public interface QEarnNotifier {

    void getPoints(float points);

    void getPointsFailed(String message);

    void earnedPoints(float points, float earnedPoint);
}
