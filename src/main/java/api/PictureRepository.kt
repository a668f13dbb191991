package api

/**
 * The name app.core.PictureRepositoryImpl implements; the callers know the same interface as
 * PictureApi.
 */
typealias PictureRepository = PictureApi
