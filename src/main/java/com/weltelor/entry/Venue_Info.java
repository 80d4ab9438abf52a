package com.weltelor.entry;

/**
 * 教练的场馆信息
 */
public class Venue_Info {
}
