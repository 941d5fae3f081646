package com.zenvirex.tmarket.Model;

/**
 * One page of the start screen's pager: the same item as a home slider.
 */
public class Ads extends Slider {
}
