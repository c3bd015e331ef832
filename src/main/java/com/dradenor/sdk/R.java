package com.dradenor.sdk;

public final class R {
	
    private R() {
        
    }
}
