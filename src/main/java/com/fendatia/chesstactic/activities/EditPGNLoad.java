/*
 * Load variant of EditPGN that adds no behaviour of its own.
 */
package com.fendatia.chesstactic.activities;

public class EditPGNLoad extends EditPGN{
}
