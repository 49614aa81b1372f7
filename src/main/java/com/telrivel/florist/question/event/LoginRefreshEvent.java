package com.telrivel.florist.question.event;

/** The signed-in account changed (log in, register, log out); screens reload what depends on it. */
public class LoginRefreshEvent {
}
