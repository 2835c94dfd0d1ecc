package com.nokia.em.bts.coreasset.application.util;

/**
 * Model of the connected BTS, held by its settings and its software entry.
 */
public class BtsModel {
}
