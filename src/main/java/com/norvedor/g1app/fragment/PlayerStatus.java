/*
 * Player states; FrgCamera starts its playerStatus at PLAYER_IDLE.
 */
package com.norvedor.g1app.fragment;

enum PlayerStatus {
	PLAYER_IDLE,
	PLAYER_PREPARING,
	PLAYER_PREPARED
}
