/*
 * Carries a single string tag between components over EventBus.
 */
package jp.co.caltarex.minimaru_drive.library.service;

public class MessageEvent {

    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
