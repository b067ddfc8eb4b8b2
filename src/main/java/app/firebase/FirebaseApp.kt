/*
 * Adds a firebaseApp extension property to Firebase that returns the default FirebaseApp instance.
 */
package app.firebase

import app.firebase.FirebaseApp

val Firebase.firebaseApp: FirebaseApp
    get() = FirebaseApp.getInstance()
