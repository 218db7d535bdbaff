-- Stand-in for the desktop library manager's metadata.db: the tables and columns that Dotaz reads,
-- with a few books. Turn it into a database as the README shows.
CREATE TABLE books (id INTEGER PRIMARY KEY, title TEXT, author_sort TEXT, timestamp TIMESTAMP, pubdate TIMESTAMP, series_index REAL, isbn TEXT, path TEXT);
CREATE TABLE authors (id INTEGER PRIMARY KEY, name TEXT, sort TEXT);
CREATE TABLE books_authors_link (id INTEGER PRIMARY KEY, book INTEGER, author INTEGER);
CREATE TABLE series (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE books_series_link (id INTEGER PRIMARY KEY, book INTEGER, series INTEGER);
CREATE TABLE publishers (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE books_publishers_link (id INTEGER PRIMARY KEY, book INTEGER, publisher INTEGER);
CREATE TABLE tags (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE books_tags_link (id INTEGER PRIMARY KEY, book INTEGER, tag INTEGER);
CREATE TABLE comments (id INTEGER PRIMARY KEY, book INTEGER, text TEXT);
CREATE TABLE data (id INTEGER PRIMARY KEY, book INTEGER, format TEXT, name TEXT);
CREATE TABLE identifiers (id INTEGER PRIMARY KEY, book INTEGER, val TEXT);

INSERT INTO books VALUES (1, 'Duna', 'Herbert, Frank', '2020-01-05 10:00:00', '2001-03-01 00:00:00', 1.0, '', 'Frank Herbert/Duna (1)');
INSERT INTO books VALUES (2, 'Spasitel Duny', 'Herbert, Frank', '2020-01-03 10:00:00', '2002-05-01 00:00:00', 2.0, '', 'Frank Herbert/Spasitel Duny (2)');
INSERT INTO books VALUES (3, 'Děti Duny', 'Herbert, Frank', '2021-06-01 10:00:00', '2003-09-01 00:00:00', 3.0, '', 'Frank Herbert/Deti Duny (3)');
INSERT INTO books VALUES (4, 'Hobit', 'Tolkien, J. R. R.', '2019-11-20 10:00:00', '1999-01-01 00:00:00', 1.0, '', 'J. R. R. Tolkien/Hobit (4)');
INSERT INTO books VALUES (5, 'Saturnin', 'Jirotka, Zdeněk', '2022-02-14 10:00:00', '1942-01-01 00:00:00', 1.0, '', 'Zdenek Jirotka/Saturnin (5)');

INSERT INTO authors VALUES (1, 'Frank Herbert', 'Herbert, Frank');
INSERT INTO authors VALUES (2, 'J. R. R. Tolkien', 'Tolkien, J. R. R.');
INSERT INTO authors VALUES (3, 'Zdeněk Jirotka', 'Jirotka, Zdeněk');
INSERT INTO books_authors_link VALUES (1, 1, 1);
INSERT INTO books_authors_link VALUES (2, 2, 1);
INSERT INTO books_authors_link VALUES (3, 3, 1);
INSERT INTO books_authors_link VALUES (4, 4, 2);
INSERT INTO books_authors_link VALUES (5, 5, 3);

INSERT INTO series VALUES (1, 'Duna');
INSERT INTO books_series_link VALUES (1, 1, 1);
INSERT INTO books_series_link VALUES (2, 2, 1);
INSERT INTO books_series_link VALUES (3, 3, 1);

INSERT INTO publishers VALUES (1, 'Baronet');
INSERT INTO publishers VALUES (2, 'Argo');
INSERT INTO books_publishers_link VALUES (1, 1, 1);
INSERT INTO books_publishers_link VALUES (2, 4, 2);

INSERT INTO tags VALUES (1, 'sci-fi');
INSERT INTO tags VALUES (2, 'sci-fi klasika');
INSERT INTO tags VALUES (3, 'fantasy');
INSERT INTO tags VALUES (4, 'humor');
INSERT INTO books_tags_link VALUES (1, 1, 1);
INSERT INTO books_tags_link VALUES (2, 2, 1);
INSERT INTO books_tags_link VALUES (3, 3, 2);
INSERT INTO books_tags_link VALUES (4, 4, 3);
INSERT INTO books_tags_link VALUES (5, 5, 4);

INSERT INTO comments VALUES (1, 1, '<p>Na pouštní planetě <b>Arrakis</b> se těží koření.</p>');
INSERT INTO comments VALUES (2, 4, '<p>Bilbo Pytlík se vydává na cestu.</p>');

INSERT INTO data VALUES (1, 1, 'EPUB', 'Duna - Frank Herbert');
INSERT INTO data VALUES (2, 1, 'LRF', 'Duna - Frank Herbert');
INSERT INTO data VALUES (3, 2, 'EPUB', 'Spasitel Duny - Frank Herbert');
INSERT INTO data VALUES (4, 3, 'EPUB', 'Deti Duny - Frank Herbert');
INSERT INTO data VALUES (5, 4, 'PDF', 'Hobit - J. R. R. Tolkien');
INSERT INTO data VALUES (6, 5, 'TXT', 'Saturnin - Zdenek Jirotka');

INSERT INTO identifiers VALUES (1, 4, '80-7203-123-X');
INSERT INTO identifiers VALUES (2, 1, '9788072143865');
