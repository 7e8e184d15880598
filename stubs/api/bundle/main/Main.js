// Placeholder page: the stand-in Weex engine reads a bundle but runs no script.
