package com.weltelor.entry;

/**
 * 开课区域列表的一项 (与 ShDataEntry 同为 home/getAreaSH 的区域)
 */
public class AreaListEntry extends ShDataEntry {
}
