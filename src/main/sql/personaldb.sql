-- The user's recipe store: old schema (Photo as bytes) at helper version 1, so database2.RecipeDbHelper.onUpgrade rebuilds it.
PRAGMA user_version = 1;
CREATE TABLE Ricette (Nome TEXT NOT NULL, Photo BLOB, Categoria INTEGER NOT NULL, Num_ingredienti INTEGER NOT NULL, Num_persone INTEGER, tPrep INTEGER NOT NULL, tCott INTEGER, Preparazione TEXT NOT NULL, Ingredienti TEXT NOT NULL, Tipologia TEXT, PRIMARY KEY(Nome));
