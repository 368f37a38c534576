package com.zentero.framework.util;

/** Marks classes whose members are called by name (JavaScript bridges) and must keep their names. */
public interface NoProGuard {
}
