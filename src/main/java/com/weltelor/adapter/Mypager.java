package com.weltelor.adapter;

/**
 * Picture pager of the course, coach and venue detail screens: the same adapter as
 * HomePagerAdapter.
 */
public class Mypager extends HomePagerAdapter {
}
