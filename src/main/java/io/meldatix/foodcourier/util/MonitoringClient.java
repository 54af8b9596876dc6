package io.meldatix.foodcourier.util;

/**
 * Declares no fields or methods.
 */
public class MonitoringClient {}
