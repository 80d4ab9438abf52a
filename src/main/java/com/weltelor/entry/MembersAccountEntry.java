package com.weltelor.entry;

/**
 * 会员账户
 */
public class MembersAccountEntry {
}
