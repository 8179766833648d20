/*
 * Lifecycle states of a game; DiggerView switches between GameStarted and GameStopped.
 */
package cx.ath.chuacw.Digger;

enum GameState {
    GameStarted,
    GamePaused,
    GameStopped,
    GameNothing
}
