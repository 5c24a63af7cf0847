package com.jalralin.collagemaker.activity.adapter;

// Marker type passed to the pattern view holder's constructor.
class ConstructorMarker {

}
