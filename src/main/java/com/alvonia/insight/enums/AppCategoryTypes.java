package com.alvonia.insight.enums;

/**
 * Category of an installed app; Unknown until one is known.
 */
public enum AppCategoryTypes {
    Unknown
}
