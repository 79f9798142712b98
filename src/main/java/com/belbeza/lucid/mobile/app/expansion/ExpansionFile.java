package com.belbeza.lucid.mobile.app.expansion;

/**
 * An expansion file of the app. LucidApplication.getExpansionFiles returns none.
 */
public class ExpansionFile {
}
