/*
 * Stand-in for the card vendor's SDK adapter to the smart card device, which no registry serves.
 * It holds only what BaseCard calls (the no-argument constructor) and talks to no device.
 */
package com.taisys.model;

public class Card {
    public Card() {
    }
}
