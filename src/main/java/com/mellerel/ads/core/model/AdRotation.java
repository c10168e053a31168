package com.mellerel.ads.core.model;

// RR: Round robin.
public enum AdRotation {
	ALL, RANDOM, SEQ, RR, WATERFLOW
}
