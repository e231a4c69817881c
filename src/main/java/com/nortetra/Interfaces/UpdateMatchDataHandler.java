/*
 * Callback that receives a match status code and both teams' goal counts.
 */
package com.nortetra.Interfaces;

public interface UpdateMatchDataHandler {
    void updateMatchData(int matchStatus, int goalsTeam1, int goalsTeam2);
}
