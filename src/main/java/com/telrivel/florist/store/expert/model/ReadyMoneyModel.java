package com.telrivel.florist.store.expert.model;

/** A cash withdrawal of the expert store, held by ReadyMoneyHolder; nothing reads its fields. */
public class ReadyMoneyModel {
}
