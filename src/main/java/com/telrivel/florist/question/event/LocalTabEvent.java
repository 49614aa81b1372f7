package com.telrivel.florist.question.event;

/** The "local" tab was tapped again; the local channel offers to change its city. */
public class LocalTabEvent {
}
